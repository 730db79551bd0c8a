/*
 * Stand-in for JD Kepler (the trade and sign-in SDK cannot be had): only the members the app
 * calls. Init reports success, opening a page starts an ACTION_VIEW intent for its URL, and there
 * is no signed-in user.
 */
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess(Object token);

    void authFailed(int errCode);
}
