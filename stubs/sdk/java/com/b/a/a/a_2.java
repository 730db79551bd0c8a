/*
 * Stand-in for the vendor statistics SDK that the app calls under these (obfuscated) names; no
 * artifact of it is served. It keeps the names the code calls and records each event, with its
 * map, in the log (tag StatsSdk), so a run shows which events the app sent.
 */
package com.b.a.a;

/** The tag id of the system statistics channel. */
public class a_2 {
    private static String sTanId;

    public static void a(String tanId) {
        sTanId = tanId;
    }
}
