package com.dalrira.serversdk.custom;

import java.net.HttpURLConnection;

/**
 * One asynchronous request: its callback, its connection, and the body going out (replaced by the
 * answer's text once it is sent).
 */
class AsyncHandler {
    RestClientResponseCallback cb;
    HttpURLConnection con;
    String dataOut;

    AsyncHandler(RestClientResponseCallback cb, HttpURLConnection con, String dataOut) {
        this.cb = cb;
        this.con = con;
        this.dataOut = dataOut;
    }
}
