/*
 * Stand-in for the Baidu location SDK (a device service that cannot be had): only the members the
 * app calls. After start() the client delivers one location to its listeners on the main thread:
 * its city and city code come from the JVM system properties easybuy.location.city and
 * easybuy.location.citycode; without them the location says there is no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTING_CITY = "easybuy.location.city";
    public static final String SETTING_CITY_CODE = "easybuy.location.citycode";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts locating: one location goes to the listeners registered when it is delivered. */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String city = System.getProperty(SETTING_CITY);
                String cityCode = System.getProperty(SETTING_CITY_CODE);
                BDLocation location = cityCode == null
                        ? new BDLocation(BDLocation.TypeCriteriaException, null, null)
                        : new BDLocation(BDLocation.TypeNetWorkLocation, city, cityCode);
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    /** Whether the device's Wi-Fi is a phone's hot spot; this stand-in has no Wi-Fi to ask. */
    public boolean requestHotSpotState() {
        return false;
    }
}
