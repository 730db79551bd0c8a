/*
 * Stand-in for the Baidu location SDK (a device service that cannot be had): only the members the
 * app calls. After start() the client delivers one location to its listeners on the main thread:
 * its city and city code come from the JVM system properties easybuy.location.city and
 * easybuy.location.citycode; without them the location says there is no fix.
 */
package com.baidu.location;

public class BDLocation {
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final String city;
    private final String cityCode;

    BDLocation(int locType, String city, String cityCode) {
        this.locType = locType;
        this.city = city;
        this.cityCode = cityCode;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
