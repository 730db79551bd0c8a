package com.dalrira.easybuy.cloud;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.dalrira.easybuy.BuildConfig;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.serversdk.custom.RestClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches the operation config straight from the config server (not through the config-center
 * app) and stores it before register returns. The JVM system property easybuy.cloud.base points
 * it at another server.
 */
public class DirectCloudManager extends CloudManager {
    private static final String TAG = "DirectCloudManager";
    private static final String CLOUD_BASE_URL = System.getProperty("easybuy.cloud.base",
            "https://cloud.pricelive.example/api/cloud/");
    private static final String CONFIG_PATH = "EasyBuy/1.0.0/config";
    private static final ArrayList<String> ALL_APIS = new ArrayList<>(Arrays.asList(API_BANNER,
            API_GRID, API_GUIDE, API_GIFT_BOX, API_UPGRADE, API_REMOTE_CONFIG));

    @Override
    public void register(Context context, ArrayList<String> apiFilters) {
        Context app = context.getApplicationContext();
        if (!Utils.isNetworkConnected(app)) {
            Logger.e(TAG, "Has no network connection");
            return;
        }
        ArrayList<String> apis = apiFilters != null ? apiFilters : ALL_APIS;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("apis", android.text.TextUtils.join(",", apis));
        params.put("channel", Utils.getChannelNum(app));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        params.put("app_version", Integer.toString(BuildConfig.VERSION_CODE));
        JSONObject answer;
        try {
            answer = new RestClient("", null, new String[]{CLOUD_BASE_URL}).Get(CONFIG_PATH, params, null);
        } catch (Exception e) {
            Logger.e(TAG, "config request failed: " + e);
            return;
        }
        if (answer == null) {
            Logger.e(TAG, "no config");
            return;
        }
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, answer.opt(key).toString());
        }
        parseResponse(bundle, app);
        if (apis.contains(API_REMOTE_CONFIG)) {
            parseResponseRemoteConfig(bundle, app, true);
        }
    }
}
