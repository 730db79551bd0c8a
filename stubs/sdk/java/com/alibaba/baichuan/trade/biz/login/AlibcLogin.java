/*
 * Stand-in for Alibaba Baichuan (the trade and sign-in SDK cannot be had): only the members the
 * app calls. Init reports success, opening a page starts an ACTION_VIEW intent for its URL, and
 * there is no signed-in user.
 */
package com.alibaba.baichuan.trade.biz.login;

/** Nobody is signed in, and signing in fails as for a user without an account. */
public class AlibcLogin {
    public static final int ERROR_NO_ACCOUNT = 10004;
    private static final AlibcLogin sInstance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return false;
    }

    public void turnOnDebug() {
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(ERROR_NO_ACCOUNT, "no account");
    }
}
