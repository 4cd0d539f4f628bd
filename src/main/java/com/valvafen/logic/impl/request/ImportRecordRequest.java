/*
 * Session request that sends an account, a password and a data type to the third-party record
 * import path. It returns the "total" count from the reply.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportRecordRequest extends
        SessionRequest<ImportRecordRequest.ImportParams, Integer> {

    /**
     * All three fields are final and set only through the constructor.
     */
    public static class ImportParams {

        public final String account;

        public final int dataType;

        public final String password;

        public ImportParams(String account, int dataType, String password) {
            super();
            this.dataType = dataType;
            this.password = password;
            this.account = account;
        }

    }

    public ImportRecordRequest(ImportParams in, Context context) {
        super(in, context);
    }

    /**
     * A null account or password is left out. dataType is always sent as decimal text, and the
     * signed order is account, dataType, password.
     */
    @Override
    protected void addParams(ImportParams in, List<NameValuePair> params) {
        addParam("account", in.account);
        addParam("password", in.password);
        addParam("dataType", in.dataType);
    }

    @Override
    protected Integer parseResult(JSONObject resultData) throws JSONException {
        return parseTotal(resultData);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/record/third/import");
    }

    /**
     * getInt throws JSONException if "total" is absent or not numeric, and the listener then gets
     * ERROR_PARSE.
     */
    protected Integer parseTotal(JSONObject resultData) throws JSONException {
        return resultData.getInt("total");
    }

}
