/*
 * Builds the shared OkHttp client used by the OkHttpUtils wrapper and sends GET requests through
 * it, turning the wrapper's callbacks into HttpCallback calls. initOkHttp makes a client whose TLS
 * trusts the certificate read from the minotor.cer asset, adds the shared headers to each request
 * and installs the client globally with initClient. get then runs on whatever client OkHttpUtils
 * holds, so these settings only apply after initOkHttp has succeeded. Each request carries a tag
 * so that cancelRequests can stop a whole group, and a cancelled call reaches the caller through
 * onNetworkError.
 */
package com.minotor.mmzlibrary.http;

import android.content.Context;
import android.text.TextUtils;

import com.minotor.mmzlibrary.api.MmzConstants;
import com.minotor.mmzlibrary.api.MmzInitFullCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {

    //初始化okhttp库
    public static void initOkHttp(Context mContext, MmzInitFullCallback callback) {
        // Reports through callback with INIT_OKHTTP: true and code 0 on success, or false and -1
        // with the exception message on any failure, including a missing minotor.cer asset.
        try {
            InputStream is = mContext.getAssets().open("minotor.cer");
            HttpsUtils.SSLParams bean;
            // Only the single certificate stream is passed and the two key arguments are null, so
            // no client certificate is offered; the stream must stay open until this call has read
            // it.
            bean = HttpsUtils.getSslSocketFactory(new InputStream[]{is}, null, null);
            is.close();

            // Connect, read and write timeouts are each 10,000 ms, the same values get sets again
            // on each call.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                    .dns(HttpDns.create("ipv4only"))
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request request = chain.request();
                            // add the shared headers to every request
                            for (Map.Entry<String, String> entry : com.minotor.mmzlibrary.model.HeaderParams.Common.getHeaders().entrySet()) {
                                // OkHttp rejects an empty header name, so entries with an empty
                                // key are skipped rather than allowed to fail the request.
                                if (TextUtils.isEmpty(entry.getKey()) == false) {
                                    // OkHttp requests are immutable, so each header is added by
                                    // building a new request from the current one. addHeader keeps
                                    // earlier values of the same name instead of replacing them.
                                    request = request.newBuilder().addHeader(entry.getKey(), entry.getValue()).build();
                                }
                            }
                            return chain.proceed(request);
                        }
                    })
                    .sslSocketFactory(bean.sSLSocketFactory, bean.trustManager)
                    .build();
            OkHttpUtils.initClient(okHttpClient);

            callback.onCallback(MmzConstants.INIT_OKHTTP, true, 0, "");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(MmzConstants.INIT_OKHTTP, false, -1, e.getMessage());
        }
    }

    //get操作
    public static void get(String url, Map<String, String> params, Object tag, final HttpCallback callback) {
        GetBuilder builder = OkHttpUtils.get().url(url);

        // The tag set here is what cancelRequests matches against.
        builder.params(params).tag(tag).build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L).execute(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                // parseNetworkResponse runs first and its return value arrives here, so the cast
                // holds: the value is a String or null.
                handleResponse((String) response, id);
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return parseResponseBody(response, id);
            }

            public String parseResponseBody(Response response, int id) throws Exception {
                // A missing response or body yields null, which reaches onStringResponse
                // unchanged.
                if (response == null || response.body() == null) {
                    return null;
                }
                // string() reads the whole body into memory and consumes it, so it can only be
                // read once.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The result of call.isCanceled() decides whether onNetworkError or onFailure is called.
                // With a null callback the error is dropped.
                if (call.isCanceled()) {
                    if (callback != null) {
                        callback.onNetworkError(call, e, id);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(call, e, id);
                    }
                }
            }

            public void handleResponse(String response, int id) {
                if (callback != null) {
                    callback.onStringResponse(response, id);
                }
            }
        });
    }

    /**
     * Cancels every queued or running request that was given this tag in get.
     */
    public static void cancelRequests(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
