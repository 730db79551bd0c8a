/*
 * Stand-in for okhttputils (com.zhy:okhttputils is not served): only the members HttpHelper
 * calls, under their real names, handing the work on to OkHttp. Callbacks run on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on OkHttp's thread and turns the response into the result. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
