/*
 * Callbacks for an HTTP request wrapper: start, success with body and code, error text, network
 * failure and finish.
 */
package com.obtatro.mobiemanagerpro.Interface;

import com.lzy.okgo.request.base.Request;

public interface OkGoUtilsInterFace {

    //请求的返回结果
    void onSuccess(String data, int code);

    //error 信息
    void Error(String response);

    //请求开始回调
    void onStart(Request<String, ? extends Request> request);

    //请求完成回调
    void onFinsh();

    //响应中的异常回调
    void onNetWorkError();

}
