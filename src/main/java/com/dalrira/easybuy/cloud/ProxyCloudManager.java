/*
 * Requests configuration from a config service for a list of API filter paths, splitting the work
 * onto two single-message background threads. register checks the list and the network, then
 * removes the remote-config path, which gets its own request carrying the stored city code, while
 * all remaining paths go into one combined request. Each worker thread runs one message that
 * creates a listener and registers it with the ConfigManager. The listener parses the first config
 * change it receives, unregisters itself and quits its thread's looper, which ends that thread.
 */
package com.dalrira.easybuy.cloud;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.dalrira.configcenter.proxy.ConfigManager;
import com.dalrira.configcenter.proxy.ConfigStateListener;
import com.dalrira.configcenter.proxy.RequestInfo;
import com.dalrira.easybuy.BuildConfig;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.data.prefs.RemoteConfigPrefs;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.Utils;

import java.util.ArrayList;

public class ProxyCloudManager extends CloudManager {
    private static final String TAG = "ProxyCloudManager";

    /**
     * Handler and listener pairs for the two request kinds; each handler's thread stays alive
     * until its listener quits the looper.
     */
    private Handler mCloudConfigHandler;
    private CloudConfigStateListener mCloudConfigStateListener;

    private Handler mRemoteConfigHandler;
    private RemoteConfigStateListener mRemoteConfigStateListener;

    private ConfigManager mConfigManager;
    private Context mContext;


    /**
     * Does nothing for a null or empty list or when there is no network. The caller's list is
     * modified: the remote-config entry is removed before the cloud handler is created, so the
     * combined request never includes it, and if it was the only entry no cloud request is made.
     */
    @Override
    public void register(Context context, final ArrayList<String> apiFilters) {
        if (apiFilters == null || apiFilters.size() == 0) {
            return;
        }

        mContext = context.getApplicationContext();

        if (!Utils.isNetworkConnected(mContext)) {
            Logger.e(TAG, "Has no network connection");
            return;
        }
        // Fetched after the network check and before either handler exists, because both
        // handleMessage bodies and both listeners dereference it.
        mConfigManager = ConfigManager.getInstance(mContext);

        if (apiFilters.contains("EasyBuy/1.0.0/remoteConfig")) {
            Log.d(Constants.TAG, "Start processing RemoteConfig push");
            apiFilters.remove("EasyBuy/1.0.0/remoteConfig");
            HandlerThread handlerThread = new HandlerThread("RemoteConfigRequestWorker", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            mRemoteConfigHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The listener goes into the field before registering because its callback
                    // unregisters itself through this field. The city code is read on the worker
                    // thread when the message runs, not when register is called.
                    mRemoteConfigStateListener = new RemoteConfigStateListener();
                    String cityCode = RemoteConfigPrefs.getInstance(EasyBuyApp.getContext()).getCityCode();
                    mConfigManager.register(buildRequestRemoteConfig(mContext,cityCode),
                            mRemoteConfigStateListener);
                }
            };
            // One empty message starts the request; its contents are never read.
            mRemoteConfigHandler.obtainMessage().sendToTarget();
        }

        if (apiFilters.size() > 0) {
            Logger.d(TAG, "Start processing CloudConfig push");
            HandlerThread handlerThread = new HandlerThread("CloudConfigRequestWorker", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            mCloudConfigHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    mCloudConfigStateListener = new CloudConfigStateListener();
                    // buildRequest walks the captured apiFilters list, which by now no longer
                    // holds the remote-config path.
                    mConfigManager.register(buildRequest(mContext,apiFilters),
                            mCloudConfigStateListener);
                }
            };
            mCloudConfigHandler.obtainMessage().sendToTarget();
        }

    }

    /**
     * Adds one filter per path, keyed by the text after the last slash, so "EasyBuy/1.0.0/foo"
     * becomes "foo". A path with no slash is skipped, and each kept filter gets its own fresh
     * parameter bundle.
     */
    private RequestInfo buildRequest(Context context,ArrayList<String> apiFilters) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setAppName("EasyBuy");
        requestInfo.setVersion("1.0.0");
        requestInfo.setInstantRequest(true);

        for (String filter : apiFilters) {
            Bundle bundle = createRequestParam(context);
            int index = filter.lastIndexOf('/');
            if (index != -1) {
                requestInfo.setApiFilters(filter.substring(index + 1), bundle);
            }
        }

        return requestInfo;
    }

    /**
     * Same request header as buildRequest but with the single filter "remoteConfig", whose
     * parameters also carry the city code.
     */
    private RequestInfo buildRequestRemoteConfig(Context context,String cityCode) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setAppName("EasyBuy");
        requestInfo.setVersion("1.0.0");
        requestInfo.setInstantRequest(true);

        Bundle bundle = createRequestParam(context);
        bundle.putString("city_code", cityCode);
        requestInfo.setApiFilters("remoteConfig", bundle);

        return requestInfo;
    }

    /**
     * Common parameters sent with every filter: a fixed mode and transparent flag, plus the
     * channel, the OS API level, the m1 value from Utils and the app version.
     */
    private Bundle createRequestParam(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", "all");
        bundle.putBoolean("transparent", true);
        bundle.putString("channel", Utils.getChannelNum(context));
        bundle.putString("android_version", Integer.toString(Build.VERSION.SDK_INT));
        bundle.putString("m1", Utils.getM1(context));
        // The app version is the build's version code, not read from the installed package.
        bundle.putString("app_version", Integer.toString(BuildConfig.VERSION_CODE));
        return bundle;
    }


    /**
     * Handles the remote-config response. Unregister errors are caught and logged so the looper is
     * still quit and the worker thread still ends.
     */
    private class RemoteConfigStateListener extends ConfigStateListener {

        @Override
        public void onConfigChanged(Bundle bundle) {
            parseResponseRemoteConfig(bundle, mContext, true);
            try {
                mConfigManager.unregister(mRemoteConfigStateListener);
            } catch (Exception e) {
                Log.e(Constants.TAG, e.toString());
            }
            mRemoteConfigHandler.getLooper().quit();
        }
    }

    /**
     * Same single-response pattern for the combined cloud request, using parseResponse and the
     * cloud handler's looper.
     */
    private class CloudConfigStateListener extends ConfigStateListener {

        @Override
        public void onConfigChanged(Bundle bundle) {
            parseResponse(bundle, mContext);
            try {
                mConfigManager.unregister(mCloudConfigStateListener);
            } catch (Exception e) {
                Log.e(Constants.TAG, e.toString());
            }
            mCloudConfigHandler.getLooper().quit();
        }
    }
}
