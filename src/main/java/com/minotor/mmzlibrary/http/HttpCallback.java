package com.minotor.mmzlibrary.http;

import b.e;

/**
 * Every hook is a no-op, so subclasses override only the outcomes they need.
 */
public abstract class HttpCallback {
    public void onStringResponse(String response, int id){}

    public void onFailure(e call, Exception e, int id){}

    public void onNetworkError(e call, Exception e, int id){}
}
