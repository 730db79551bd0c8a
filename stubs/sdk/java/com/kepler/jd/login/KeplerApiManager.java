/*
 * Stand-in for JD Kepler (the trade and sign-in SDK cannot be had): only the members the app
 * calls. Init reports success, opening a page starts an ACTION_VIEW intent for its URL, and there
 * is no signed-in user.
 */
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

public class KeplerApiManager {
    public static final int ERROR_NO_ACCOUNT = -1;
    private static final KeplerApiManager sInstance = new KeplerApiManager();

    public static void asyncInitSdk(Application application, String appKey, String appSecret,
                                    AsyncInitListener listener) {
        listener.onSuccess();
    }

    public static KeplerApiManager getWebViewService() {
        return sInstance;
    }

    public boolean isKeplerLogined() {
        return false;
    }

    /** Signing in fails as for a user without an account. */
    public void login(Activity activity, LoginListener listener) {
        listener.authFailed(ERROR_NO_ACCOUNT);
    }

    /** Opens url with ACTION_VIEW and reports that the page is being opened. */
    public KelperTask openJDUrlPage(String url, String customerInfo, Context context,
                                    OpenAppAction action, int timeout)
            throws KeplerBufferOverflowException, JSONException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        action.onStatus(OpenAppAction.OpenAppAction_start);
        return new KelperTask();
    }
}
