package com.minotor.mmzlibrary.http;

import android.content.Context;
import android.text.TextUtils;

import b.aa;
import b.ac;
import b.e;
import b.u;
import b.x;

import com.minotor.mmzlibrary.api.MmzConstants;
import com.minotor.mmzlibrary.api.MmzInitFullCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpHelper {

    //初始化okhttp库
    public static void initOkHttp(Context mContext, MmzInitFullCallback callback) {
        // Reports through callback with INIT_OKHTTP: true and code 0 on success, or false and -1
        // with the exception message on any failure, including a missing minotor.cer asset.
        try {
            InputStream is = mContext.getAssets().open("minotor.cer");
            com.zhy.http.okhttp.c.a_2.b_2 bean;
            // The asset stream is read by this call and only closed after it returns.
            bean = com.zhy.http.okhttp.c.a_2.a(new InputStream[]{is}, null, null);
            is.close();

            // All three timeouts are 10000 ms, so 10 seconds each.
            x okHttpClient = new x.a_2()
                    .a(10000L, TimeUnit.MILLISECONDS)
                    .b(10000L, TimeUnit.MILLISECONDS)
                    .c(10000L, TimeUnit.MILLISECONDS)
                    .a(HttpDns.create("ipv4only"))
                    .a(new u() {
                        @Override
                        public ac intercept(u.a_2 chain) throws IOException {
                            aa request = chain.a();
                            // add the shared headers to every request
                            for (Map.Entry<String, String> entry : com.minotor.mmzlibrary.model.HeaderParams.Common.getHeaders().entrySet()) {
                                // Entries with an empty or null key are skipped. The request is
                                // rebuilt once per header, each time from the previous result, so
                                // every header is kept.
                                if (TextUtils.isEmpty(entry.getKey()) == false) {
                                    request = request.f().b(entry.getKey(), entry.getValue()).a();
                                }
                            }
                            return chain.a(request);
                        }
                    })
                    .a(bean.a, bean.b)
                    .a();
            // Registers the client with the same library class that get() and cancelRequests()
            // use.
            com.zhy.http.okhttp.a_2.a(okHttpClient);

            callback.onCallback(MmzConstants.INIT_OKHTTP, true, 0, "");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(MmzConstants.INIT_OKHTTP, false, -1, e.getMessage());
        }
    }

    //get操作
    public static void get(String url, Map<String, String> params, Object tag, final HttpCallback callback) {
        // The tag is what cancelRequests(tag) later matches against. All three timeouts here are
        // also 10000 ms.
        com.zhy.http.okhttp.a.b_2 builder = (com.zhy.http.okhttp.a.b_2) com.zhy.http.okhttp.a_2.d().a(url);

        builder.a(params).a(tag).a().c(10000L).a(10000L).b(10000L).b(new com.zhy.http.okhttp.b.a_2() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public Object parseNetworkResponse(ac response, int id) throws Exception {
                return parseResponseBody(response, id);
            }

            // Returns null when there is no response or no body, and onResponse then passes that
            // null on to onStringResponse.
            public String parseResponseBody(ac response, int id) throws Exception {
                if (response == null || response.g() == null) {
                    return null;
                }
                return response.g().e();
            }

            @Override
            public void onError(e call, Exception e, int id) {
                // The result of call.d() decides whether onNetworkError or onFailure is called.
                // With a null callback the error is dropped.
                if (call.d()) {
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
     * Pass the same tag object that was given to get().
     */
    public static void cancelRequests(Object tag) {
        com.zhy.http.okhttp.a_2.a().a(tag);
    }
}
