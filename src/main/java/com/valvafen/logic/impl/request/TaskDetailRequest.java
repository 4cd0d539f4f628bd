/*
 * Session request that fetches one task using the two fields of a StorageCredentials. It turns the
 * "task" object into a MediaTask.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.MediaTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取任务详情
 */
public class TaskDetailRequest extends
        SessionRequest<StorageCredentials, MediaTask> {

    public TaskDetailRequest(StorageCredentials credentials, Context context) {
        super(credentials, context);
    }

    @Override
    protected void addParams(StorageCredentials in, List<NameValuePair> params) {
        // The value field is sent as "recordUid" and the key field as "taskUid". Either one is
        // left out if null.
        addParam("recordUid", in.value);
        addParam("taskUid", in.key);
    }

    @Override
    protected com.valvafen.model.MediaTask parseResult(JSONObject resultData)
            throws JSONException {
        return parseTask(resultData);
    }

    /**
     * A missing "task" object throws JSONException, which becomes ERROR_PARSE.
     */
    protected com.valvafen.model.MediaTask parseTask(JSONObject resultData)
            throws JSONException {
        JSONObject taskObj = resultData.getJSONObject("task");
        MediaTask task = new MediaTask();
        task.parseJson(taskObj);
        return task;
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/task/detail");
    }

}
