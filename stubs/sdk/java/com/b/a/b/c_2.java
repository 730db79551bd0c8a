/*
 * Stand-in for the vendor statistics SDK that the app calls under these (obfuscated) names; no
 * artifact of it is served. It keeps the names the code calls and records each event, with its
 * map, in the log (tag StatsSdk), so a run shows which events the app sent.
 */
package com.b.a.b;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** The event agent: events with and without parameters, the channel and the debug switch. */
public class c_2 {
    public static final String TAG = "StatsSdk";
    private static String sChannel;
    private static boolean sDebug;

    /** Records an event with its parameters. */
    public static void a(Context context, String eventId, Map map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    /** Records an event without parameters. */
    public static void a(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    /** Sets the channel the events are counted under. */
    public static void b(Context context, String channel) {
        sChannel = channel;
        Log.i(TAG, "channel " + channel);
    }

    public static void b(boolean debug) {
        sDebug = debug;
    }

    /** Starts the agent with the settings given before. */
    public static void a(Context context) {
        Log.i(TAG, "start channel=" + sChannel + " debug=" + sDebug);
    }
}
