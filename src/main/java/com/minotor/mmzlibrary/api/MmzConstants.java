/*
 * Holds the string keys that tag each init result sent to the init callbacks, a tmall mode name,
 * and two integer jump-type codes.
 */
package com.minotor.mmzlibrary.api;

public class MmzConstants {

    public static String MODE_TMALL = "tmall";

    public static String INIT_X5WEBVIEW = "INIT_X5WEBVIEW";
    public static String INIT_OKHTTP = "INIT_OKHTTP";
    public static String INIT_TEMPLATE = "INIT_TEMPLATE";
    public static String INIT_JD_KEPLER = "INIT_JD_KEPLER";
    public static String INIT_ALIBC = "INIT_ALIBC";

    public static final int JUMP_TYPE_ID = 13;
    public static final int JUMP_TYPE_URL = 14;
}
