/*
 * Binds to a fixed service component in another package and hands the connected binder to a
 * subclass through onConnected. The constructor starts binding at once, and bind does its work on
 * a new thread. ProxyConnection receives the binder, releases that thread's latch, then calls
 * onConnected. Subclasses share mListenerList, pairs of request info and listener kept in Request,
 * and guard it by synchronizing on the list itself.
 */
package com.dalrira.configcenter.proxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ConfigServiceProxy {
    private static final String TAG = "ConfigManager";
    private final Intent mIntent =
            new Intent().setClassName("com.dalrira.configcenter",
                    "com.dalrira.configcenter.ConfigCenterService");
    private final Context mContext;
    private final ServiceConnection mConnection = new ProxyConnection();
    private CountDownLatch mCountDownLatch;
    protected final List<Request> mListenerList = new ArrayList<>();

    public ConfigServiceProxy(Context context) {
        // Binds through the application context when one exists and falls back to the given
        // context when getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
        bind();
    }

    protected void bind() {
        new Thread() {
            @Override
            public void run() {
                // Each bind call makes a fresh latch. onServiceConnected counts it down, so await
                // returns true if the connection arrives within 300 ms and false on timeout. The
                // result is only logged, and the wait blocks this worker thread, not the caller.
                mCountDownLatch = new CountDownLatch(1);
                mContext.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
                try {
                    Log.i(TAG, String.format("Await result is %s",
                            mCountDownLatch.await(300, TimeUnit.MILLISECONDS)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void unbind() {
        mContext.unbindService(mConnection);
    }

    private class ProxyConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "Service connected");
            // Releases the waiting bind thread before the subclass replays its stored requests.
            if(mCountDownLatch != null) {
                mCountDownLatch.countDown();
            }
            onConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "Service died");
        }
    }

    protected abstract void onConnected(IBinder service);

    protected static class Request {
        protected RequestInfo mReqInfo;
        protected ConfigStateListener mListener;
    }
}
