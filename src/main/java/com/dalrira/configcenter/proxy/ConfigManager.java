package com.dalrira.configcenter.proxy;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dalrira.configcenter.proxy.internal.IConfigService;

import java.util.Set;

/**
 * {@link ConfigManager} is used to register a {@link ConfigStateListener} to
 * get config-change notification. The {@link RequestInfo} is necessary and
 * defines what config-change will be notified.
 * */
public class ConfigManager extends ConfigServiceProxy {
    private static final String TAG = "ConfigManager";

    private static ConfigManager sInstance;
    private volatile IConfigService mService;
    private volatile boolean mUnbind = false;

    /**
     * Creates one shared instance on first use. Only the first caller's context is bound; contexts
     * passed on later calls are ignored.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new ConfigManager(context);
        }
        return sInstance;
    }

    private ConfigManager(Context context) {
        super(context);
    }

    /**
     * Register a {@link ConfigStateListener} to receive config changes.
     * @param info The request info of the config. The main config param is
     *             application name. Application name means namespace.
     * @param listener The listener that gets the callbacks.
     * */
    public void register(RequestInfo info, ConfigStateListener listener) {
        if (info == null || listener == null) {
            Log.e(TAG,  "Parameters must not be null.");
            return;
        }

        // The request is recorded before the service call. If binding has not finished yet,
        // onConnected replays it from the list; the service is read under the same lock, so a
        // request is sent either by that replay or here, once.
        IConfigService service;
        synchronized (mListenerList) {
            addRequest(info, listener);
            service = mService;
        }

        if (service != null) {
            try {
                service.register(info, listener.callback);
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
            }
        } else {
            Log.w(TAG, "Service has not init yet.");
        }
    }

    private void addRequest(RequestInfo mReqInfo, ConfigStateListener mListener) {
        synchronized (mListenerList) {
            // Once the last listener is removed the binding is dropped, so a new registration
            // starts a fresh bind. Its onConnected then replays the list.
            if(mUnbind) {
                bind();
                mUnbind = false;
            }

            // Listeners are matched by identity. Registering the same object again replaces its
            // request info instead of adding a second entry.
            Request keeper = findRequest(mListener);
            if(null == keeper) {
                Request r = new Request();
                r.mReqInfo = mReqInfo;
                r.mListener = mListener;
                mListenerList.add(r);
            } else {
                keeper.mReqInfo = mReqInfo;
            }
        }
    }

    private Request findRequest(ConfigStateListener mListener) {
        for(Request r : mListenerList) {
            if(r.mListener == mListener) {
                return r;
            }
        }
        return null;
    }

    /**
     * Unregister a {@link ConfigStateListener}.
     * @param listener Need to unregister the listener use the same object
     *                 when the listener has been registered. Otherwise,
     *                 nothing happen.
     * */
    public void unregister(ConfigStateListener listener) {
        removeListener(listener);
        IConfigService service = mService;
        if (service != null) {
            try {
                service.unregister(listener.callback);
                Log.i(TAG, "Size is " + mListenerList.size());
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
            }
            // The binding is dropped only when this removal left the list empty, also when the
            // dead service's call threw.
            unbindService();
        } else {
            Log.w(TAG, "Service has not init yet.");
        }
    }

    private void unbindService() {
        synchronized (mListenerList) {
            if(mListenerList.size() == 0) {
                unbind();
                // With mService cleared, later calls only record locally until onConnected sets it
                // again.
                mService = null;
                mUnbind = true;
            }
        }
    }

    private void removeListener(ConfigStateListener listener) {
        synchronized (mListenerList) {
            for(Request r : mListenerList) {
                if(r.mListener == listener) {
                    mListenerList.remove(r);
                    break;
                }
            }
        }
    }

    /**
     * Update the request info. The param need the up-to-date application
     * name and version. Application name means namespace.
     * @param info The request info of the config.
     * */
    public void updateRequestInfo(RequestInfo info) {
        if (info == null) {
            Log.e(TAG, "Parameters must not be null.");
            return;
        }

        updateRequest(info);

        IConfigService service = mService;
        if (service != null) {
            try {
                service.updateRequestInfo(info);
            } catch (RemoteException e) {
                Log.d(TAG, e.toString());
            }
        } else {
            Log.w(TAG, "Service has not init yet.");
        }
    }

    private void updateRequest(RequestInfo info) {
        synchronized (mListenerList) {
            // A sync-all request is not merged into the stored filters, but updateRequestInfo
            // still sends it to the service.
            if(info.needSyncAllData()) {
                return;
            }

            Bundle mNewFilter = info.getApiFilters();
            // Only stored requests with the same app name and version are touched, and only keys
            // they already hold are overwritten. Example: stored keys {a, b} and new keys {b, c}
            // replace only b; c is not added.
            for(Request r : mListenerList) {
                if(r.mReqInfo.getAppName().equals(info.getAppName()) &&
                        r.mReqInfo.getVersion().equals(info.getVersion())) {
                    Set<String> mOldKeys = r.mReqInfo.getApiFilters().keySet();
                    for(String nK : mOldKeys) {
                        if(mNewFilter.containsKey(nK)) {
                            r.mReqInfo.setApiFilters(nK,
                                    info.getApiFilters().getBundle(nK));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onConnected(IBinder binder) {
        synchronized (mListenerList) {
            mService = IConfigService.Stub.asInterface(binder);
            // Replays every recorded request, covering registrations made before the service was
            // bound or while it was unbound.
            for(Request r : mListenerList) {
                try {
                    mService.register(r.mReqInfo, r.mListener.callback);
                } catch (RemoteException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

}
