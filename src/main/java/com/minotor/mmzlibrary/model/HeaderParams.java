package com.minotor.mmzlibrary.model;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers the library's HTTP client adds to every request.
 */
public class HeaderParams {

    public static class Common {
        /** The platform and the system's version and model. */
        public static Map<String, String> getHeaders() {
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("platform", "android");
            headers.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
            headers.put("model", String.valueOf(Build.MODEL));
            return headers;
        }
    }
}
