/*
 * Session request that fetches one page of tasks by page number. It gives the whole reply to
 * TaskPage to parse.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.TaskPage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取任务列表，分页的
 */
public class TaskListRequest extends SessionRequest<Integer, TaskPage> {

    public TaskListRequest(int page, Context context) {
        super(page, context);
    }

    @Override
    protected void addParams(Integer in, List<NameValuePair> params) {
        // Always sent, as decimal text, e.g. page 3 becomes "3".
        addParam("page", in.intValue());
    }

    @Override
    protected com.valvafen.model.TaskPage parseResult(JSONObject resultData)
            throws JSONException {
        return parseTaskList(resultData);
    }

    /**
     * Unlike the other parsers here, this passes the whole reply object, not one child, to
     * TaskPage.parseJson.
     */
    protected com.valvafen.model.TaskPage parseTaskList(JSONObject resultData)
            throws JSONException {
        TaskPage taskPage = new TaskPage();
        taskPage.parseJson(resultData);
        return taskPage;
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/task/list");
    }

}
