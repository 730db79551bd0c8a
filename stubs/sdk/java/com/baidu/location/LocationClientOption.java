/*
 * Stand-in for the Baidu location SDK (a device service that cannot be had): only the members the
 * app calls. After start() the client delivers one location to its listeners on the main thread:
 * its city and city code come from the JVM system properties easybuy.location.city and
 * easybuy.location.citycode; without them the location says there is no fix.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode mode;
    private boolean needAddress;
    private boolean needLocationDescribe;
    private boolean needPoiList;
    private boolean openGps;
    private boolean needAltitude;
    private boolean needDeviceDirect;
    private boolean ignoreKillProcess;
    private boolean ignoreCacheException;
    private int scanSpan;
    private boolean locationNotify;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAltitude(boolean needAltitude) {
        this.needAltitude = needAltitude;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }
}
