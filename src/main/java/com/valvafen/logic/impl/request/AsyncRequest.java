package com.valvafen.logic.impl.request;

/**
 * 描述：异步请求接口
 */
public interface AsyncRequest<ResultObject> {

    /**
     * 执行请求,并使用Get方式
     * 
     * @param callback 回调
     */
    public void getAsync(RequestListener<ResultObject> callback);

    /**
     * 执行请求,并使用Post方式
     * 
     * @param callback 回调
     */
    public void postAsync(RequestListener<ResultObject> callback);

}
