package com.dalrira.configcenter.proxy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrira.configcenter.proxy.internal.IConfigStateListener;

/**
 * {@link ConfigStateListener} contains 2 callbacks: one delivers the changed
 * config, the other supplies new filter info on request of the service.
 * */
public class ConfigStateListener {

    /**
     * Each listener owns one stub, and ConfigManager passes it on both register and unregister.
     * The service therefore sees one binder per listener object.
     */
    IConfigStateListener callback = new IConfigStateListener.Stub() {

        @Override
        public void onConfigChanged(Bundle mConfigs) {
            if (mHandler != null) {
                // The bundle travels in msg.obj to the handler's looper and is unpacked in
                // handleMessage.
                Message.obtain(mHandler, 0, 0, 0, mConfigs).sendToTarget();
            } else {
                ConfigStateListener.this.onConfigChanged(mConfigs);
            }
        }

        @Override
        public Bundle getNewFilterInfo() {
            return ConfigStateListener.this.getNewFilterInfo();
        }

    };

    private Handler mHandler;

    public ConfigStateListener() {
        // Uses the calling thread's looper. On a thread without one, callbacks run on the binder
        // thread instead.
        this(Looper.myLooper());
    }

    public ConfigStateListener(Looper looper) {
        if (looper != null) {
            mHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    onConfigChanged((Bundle) msg.obj);
                }
            };
        }
    }

    /**
     * Callback called when the designated-namespace config changed. It runs
     * on the given looper if there is one, otherwise on the binder thread.
     * @param mConfigs the latest config data.
     * */
    public void onConfigChanged(Bundle mConfigs) {

    }

    /**
     * Override it and return the latest filter info if you want to change
     * config listen field.
     * @return The new filter info, or null by default.
     * */
    public Bundle getNewFilterInfo() {
        return null;
    }

}
