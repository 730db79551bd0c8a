/*
 * Stand-in for JD Kepler (the trade and sign-in SDK cannot be had): only the members the app
 * calls. Init reports success, opening a page starts an ACTION_VIEW intent for its URL, and there
 * is no signed-in user.
 */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    /** 1: the page is being opened. */
    int OpenAppAction_start = 1;

    void onStatus(int status);
}
