package com.dalrira.serversdk.custom;

import org.json.JSONObject;

/**
 * Receives the answer of an asynchronous request on the main thread; null when there is none.
 */
public interface RestClientResponseCallback {
    void resHandler(JSONObject result);
}
