/*
 * Stand-in for the Baidu location SDK (a device service that cannot be had): only the members the
 * app calls. After start() the client delivers one location to its listeners on the main thread:
 * its city and city code come from the JVM system properties easybuy.location.city and
 * easybuy.location.citycode; without them the location says there is no fix.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
