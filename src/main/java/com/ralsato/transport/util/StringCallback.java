/*
 * Turns an OkHttp response into its body text for Callback.
 */
package com.ralsato.transport.util;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 以字符串形式返回响应内容的回调，没有内容时返回 ""
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }
        // string() reads the whole body into memory and closes it, so the body cannot be read a
        // second time.
        String result = body.string();
        return result == null ? "" : result;
    }
}
