/*
 * Receives the outcomes of HttpHelper.get, and every method is a no-op, so subclasses override
 * only what they need.
 */
package com.minotor.mmzlibrary.http;

import okhttp3.Call;

public abstract class HttpCallback {
    public void onStringResponse(String response, int id){}

    public void onFailure(Call call, Exception e, int id){}

    public void onNetworkError(Call call, Exception e, int id){}
}
