/*
 * Session request with no input that returns the tag list. Each element of "tagList" becomes an
 * Account2 whose note, name, kind and update time are set from the element.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.Account2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取标签列表
 */
public class TagListRequest extends SessionRequest<Void, List<Account2>> {

    TagListRequest(Context context) {
        super(null, context);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/record/tag/list");
    }

    @Override
    protected List<Account2> parseResult(JSONObject resultData)
            throws JSONException {
        return parseTagList(resultData);
    }

    /**
     * Each element must have "value", "categoryName", "lastUseTime" and "type"; any missing key
     * throws JSONException and the listener gets ERROR_PARSE. Mapping: value to note, categoryName
     * to name, type to kind, lastUseTime to update time.
     */
    protected List<Account2> parseTagList(JSONObject resultData) throws JSONException {
        List<Account2> list = new ArrayList<Account2>();
        JSONArray tagArray = resultData.getJSONArray("tagList");
        if (tagArray != null) {
            int total = tagArray.length();
            JSONObject element = null;
            for (int i = 0; i < total; i++) {
                element = tagArray.getJSONObject(i);
                String tag = element.getString("value");
                String name = element.getString("categoryName");
                long lastUseTime = element.getLong("lastUseTime");
                int kind = element.getInt("type");
                Account2 item = new Account2();
                item.setKind(kind);
                item.setNote(tag);
                item.setName(name);
                item.setUpdateTime(lastUseTime);
                list.add(item);
            }
        }
        return list;
    }

}
