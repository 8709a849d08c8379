// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): the result callback of its calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
