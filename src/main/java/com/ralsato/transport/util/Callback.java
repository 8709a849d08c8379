package com.ralsato.transport.util;

import okhttp3.Response;

/**
 * 网络请求回调：parseResponse 在请求线程解析响应，onResponse 和 onAfter 在主线程执行
 */
public abstract class Callback<T> {

    /**
     * 在请求线程中解析响应
     */
    public abstract T parseResponse(Response response) throws Exception;

    /**
     * 请求成功（主线程）
     */
    public void onResponse(T response) {
    }

    /**
     * onResponse 之后调用（主线程）
     */
    public void onAfter() {
    }
}
