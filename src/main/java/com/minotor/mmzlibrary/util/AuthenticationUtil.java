/*
 * Initialises the Alibc and Kepler trade SDKs, asks the user to log in through them, and opens
 * product pages through each SDK. initAlibc stores its three ids in UiState fields, and
 * openAlibcUrlPage later reads them back as taoke parameters, so initAlibc has to run first for
 * them to be set. tryShowAuthDialog picks a platform from the url authority and hands off to
 * tryShowTmallAuthDialog or tryShowJdAuthDialog. Each shows a TipDialog only when its SDK reports
 * no login and either a cart action forces it or that platform's static flag is still false. The
 * flags and the keplerTask handle are static, so every caller in the process shares them; destroy
 * shuts down the Alibc SDK and cancels any held Kepler task.
 */
package com.minotor.mmzlibrary.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.minotor.mmzlibrary.callback.AliTradeCallback;
import com.minotor.mmzlibrary.callback.ReloadCallback;
import com.minotor.mmzlibrary.api.MmzConstants;
import com.minotor.mmzlibrary.api.MmzInitCallback;
import com.minotor.mmzlibrary.api.MmzInitFullCallback;
import com.minotor.mmzlibrary.config.UiState;
import com.minotor.mmzlibrary.baseui.ShopGoodsDetailActivity;
import com.minotor.mmzlibrary.widget.TipDialog;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.HashMap;

import org.json.JSONException;

public class AuthenticationUtil {
    private static final String HENZAN_TAG = "HenZan.AuthenticationUtil";

    /**
     * Each flag becomes true once a login dialog has been shown for that platform, so later
     * non-cart checks skip the dialog. Nothing in this class sets them back to false; only the
     * setters can.
     */
    private static boolean jdAuthed = false;
    private static boolean tbAuthed = false;

    /**
     * 淘宝初始化
     */
    public static void initAlibc(Application application, String adzoneID, String pid, String taokeAppKey, final MmzInitFullCallback callback) {
        Logger3.logInfo(HENZAN_TAG, "initAlibc");

        // UiState fields hold the taoke ids: tipText gets adzoneID, tipSubText gets pid and
        // tipLink gets taokeAppKey. openAlibcUrlPage reads them back from there.
        UiState.tipText = adzoneID;
        UiState.tipSubText = pid;
        UiState.tipLink = taokeAppKey;

        // Initialisation is asynchronous. The callback fires later with INIT_ALIBC and either
        // success with code 0 and an empty message, or the SDK's failure code and message.
        AlibcTradeSDK.asyncInit(application, new AlibcTradeInitCallback() {
            private static final long serialVersionUID = -6864739067435006040L;

            @Override
            public void onSuccess() {
                Logger3.logInfo(HENZAN_TAG, "initAlibc \u521d\u59cb\u5316\u6210\u529f");
                callback.onCallback(MmzConstants.INIT_ALIBC, true, 0, "");
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger3.logInfo(HENZAN_TAG, "initAlibc \u521d\u59cb\u5316\u5931\u8d25\u9519\u8bef\u7801=" + code + " / \u9519\u8bef\u6d88\u606f=" + msg);
                callback.onCallback(MmzConstants.INIT_ALIBC, false, code, msg);
            }
        });
    }

    /**
     * 京东初始化
     */
    public static void initKepler(Application application, String keplerId, String categoryIds, final MmzInitCallback callback) {
        Logger3.logInfo(HENZAN_TAG, "initKepler");

        // The Kepler listener reports only success or failure, so the callback gets INIT_JD_KEPLER
        // and a boolean, with no error code.
        KeplerApiManager.asyncInitSdk(application, keplerId, categoryIds,
                new AsyncInitListener() {

                    @Override
                    public void onSuccess() {
                        Logger3.logInfo(HENZAN_TAG, "initKepler onSuccess ");
                        callback.onCallback(MmzConstants.INIT_JD_KEPLER, true);
                    }

                    @Override
                    public void onFailure() {
                        Logger3.logInfo(HENZAN_TAG, "initKepler onFailure\uff0c\u8bf7\u68c0\u67e5lib \u5de5\u7a0b\u8d44\u6e90\u5f15\u7528\uff1b\u5305\u540d,\u7b7e\u540d\u8bc1\u4e66\u662f\u5426\u548c\u6ce8\u518c\u4e00\u81f4");
                        callback.onCallback(MmzConstants.INIT_JD_KEPLER, false);
                    }
                });

        // The back tag is set right after the asynchronous init starts, without waiting for its
        // callback.
        KeplerGlobalParameter.getSingleton().setJDappBackTagID("YOUR_JD_BACK_TAG_ID");
    }

    /**
     * Cancels a task still held from openJdUrlPage and clears the reference, so a second call
     * skips the Kepler step.
     */
    public static void destroy()
    {
        //淘宝
        AlibcTradeSDK.destory();
        //京东
        if (keplerTask != null)
            keplerTask.setCancel(true);
        keplerTask = null;
    }

    /**
     * 尝试授权
     *
     * @param url 打开的浏览器地址
     */
    public static boolean tryShowAuthDialog(Context context, String url, boolean isAddCart, boolean jumpToReload, String fromPage) {
        // Returns false for an empty url or one with no authority, such as a relative path. If the
        // authority holds "tmall" or "taobao" but the Tmall check declines, the else-if still
        // tests "jd". An authority containing both substrings can therefore reach both checks.
        if(!TextUtils.isEmpty(url)){
            Uri uri=Uri.parse(url);
            String urlAuthority= uri.getAuthority();
            if(!TextUtils.isEmpty(urlAuthority)){
                if ((urlAuthority.contains("tmall") || urlAuthority.contains("taobao")) && tryShowTmallAuthDialog(context, isAddCart, jumpToReload, fromPage)) {
                    return true;
                } else if (urlAuthority.contains("jd") && tryShowJdAuthDialog(context, isAddCart, jumpToReload, fromPage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when it showed a dialog. Example: not logged in, isAddCart false, tbAuthed
     * false shows the dialog and sets tbAuthed. A second identical call then returns false with no
     * dialog. With isAddCart true the dialog appears on every call while logged out.
     */
    public static boolean tryShowTmallAuthDialog(Context context, boolean isAddCart, boolean jumpToReload, String fromPage) {
        Logger3.logError(HENZAN_TAG, "tryShowTmallAuthDialog isAddCart=" + isAddCart);
        //调用sdk方法，判断是否已登录
        if (!AlibcLogin.getInstance().isLogin()) {
            Logger3.logInfo(HENZAN_TAG, "tryShowTmallAuthDialog isHasTbAuthed=" + getTbAuthed());
            if (isAddCart || !getTbAuthed()) {
                showTmallLoginDialog(context, jumpToReload, fromPage);

                // The flag is set as soon as the dialog is shown. Logging in, cancelling and
                // dismissing all leave it true.
                setTbAuthed(true);
                return true;
            }
        }

        return false;
    }

    /**
     * 淘宝授权登录
     */
    public static void showTmallLoginDialog(Context context, boolean jumpToReload, String fromPage) {
        //阿里登录
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.turnOnDebug();

        // Login is checked again here, so a direct call while logged in shows nothing.
        if (!alibcLogin.isLogin()) {
            TipDialog td = new TipDialog(context).builder();
            String title = String.format("\u8bf7\u6388\u6743\u767b\u5f55\u60a8\u7684%s\u8d26\u53f7", "\u6dd8\u5b9d");
            String text = String.format("\u4e3a\u4e86\u6b63\u5e38\u4f7f\u7528APP\uff0c\u8bf7\u6388\u6743\u767b\u5f55\u60a8\u7684%s\u8d26\u53f7", "\u6dd8\u5b9d");
            // jumpToReload swaps in a second title and message. It also makes the negative button
            // open the goods detail page.
            if (jumpToReload) {
                title = String.format("\u9886\u5238\u9700\u8981\u767b\u5f55\u60a8\u7684%s\u8d26\u53f7", "\u6dd8\u5b9d");
                text = String.format("\u53ea\u6709\u767b\u5f55\u540e\u624d\u80fd\u9886\u53d6\u4f18\u60e0\u5238\uff0c\u8bf7\u6388\u6743\u767b\u5f55\u60a8\u7684%s\u8d26\u53f7", "\u6dd8\u5b9d");
            }
            // The positive button starts the SDK login. On success the context is cast to
            // ReloadCallback and told to reload, so the context must implement that interface.
            td.setTitle(title).setMsg(text).setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alibcLogin.showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i) {
                            Toast.makeText(context, "\u767b\u5f55\u6210\u529f ", Toast.LENGTH_LONG).show();
                            ((ReloadCallback) context).onReload(true);
                            Logger3.logError(HENZAN_TAG, "AlibcLogin onSuccess");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Toast.makeText(context, "\u767b\u5f55\u5931\u8d25 ", Toast.LENGTH_LONG).show();
                            Logger3.logError(HENZAN_TAG, "AlibcLogin onFailure");
                        }
                    });
                }
            }).setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (jumpToReload) {
                        startGoodsDetail(context, fromPage);
                    }
                }
            });
            // The dialog needs a live Activity window, so show is skipped while the activity is
            // finishing. A BadTokenException, or any other exception from the cast or from show,
            // is printed and swallowed. A non-Activity context therefore just shows nothing.
            try {
                if (!((Activity) context).isFinishing()) {
                    td.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule as the Tmall check, but it uses the Kepler login state and the jdAuthed flag.
     */
    public static boolean tryShowJdAuthDialog(Context context, boolean isAddCart, boolean jumpToReload, String fromPage) {
        Logger3.logError(HENZAN_TAG, "tryShowJdAuthDialog isAddCart=" + isAddCart);
        //调用sdk方法，判断是否已登录
        if (!KeplerApiManager.getWebViewService().isKeplerLogined()) {
            Logger3.logInfo(HENZAN_TAG, "tryShowJdAuthDialog isHasJdAuthed=" + getJdAuthed());
            if (isAddCart || !getJdAuthed()) {
                showJdLoginDialog(context, jumpToReload, fromPage);

                setJdAuthed(true);
                return true;
            }
        }

        return false;
    }

    /**
     * 京东授权登录
     */
    public static void showJdLoginDialog(final Context context, boolean jumpToReload, String fromPage) {
        TipDialog td = new TipDialog(context).builder();
        String title = String.format("\u8bf7\u6388\u6743\u767b\u5f55\u60a8\u7684%s\u8d26\u53f7", "\u4eac\u4e1c");
        String text = String.format("\u4e3a\u4e86\u6b63\u5e38\u4f7f\u7528APP\uff0c\u8bf7\u6388\u6743\u767b\u5f55\u60a8\u7684%s\u8d26\u53f7", "\u4eac\u4e1c");
        if (jumpToReload) {
            title = String.format("\u9886\u5238\u9700\u8981\u767b\u5f55\u60a8\u7684%s\u8d26\u53f7", "\u4eac\u4e1c");
            text = String.format("\u53ea\u6709\u767b\u5f55\u540e\u624d\u80fd\u9886\u53d6\u4f18\u60e0\u5238\uff0c\u8bf7\u6388\u6743\u767b\u5f55\u60a8\u7684%s\u8d26\u53f7", "\u4eac\u4e1c");
        }
        td.setTitle(title).setMsg(text).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both login callbacks post their work through runOnUiThread before showing toasts
                // or calling onReload. This keeps that work on the UI thread whichever thread the
                // SDK calls back on.
                KeplerApiManager.getWebViewService().login((Activity) context, new LoginListener() {
                    @Override
                    public void authSuccess(Object o) {
                        // The success payload is cast to String and passed on as an access token,
                        // but nothing past the cast uses it.
                        onLoginSuccess((String) o);
                    }

                    public void onLoginSuccess(String accessToken) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "\u767b\u5f55\u6210\u529f ", Toast.LENGTH_LONG).show();
                                ((ReloadCallback) context).onReload(true);
                                Logger3.logError(HENZAN_TAG, "KeplerApiManager authSuccess");
                            }
                        });
                    }

                    @Override
                    public void authFailed(int errCode) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "\u767b\u5f55\u5931\u8d25 ", Toast.LENGTH_LONG).show();
                                Logger3.logError(HENZAN_TAG, "KeplerApiManager authFailed");
                            }
                        });
                    }
                });
            }
        }).setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jumpToReload) {
                    startGoodsDetail(context, fromPage);
                }
            }
        });
        try {
            if (!((Activity) context).isFinishing()) {
                td.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ShopGoodsDetailActivity with fromPage in the extra "goodsurl". The negative button of
     * a jumpToReload dialog uses it when the user declines login.
     */
    private static void startGoodsDetail(Context context, String fromPage) {
        Intent intent = new Intent();
        intent.setClass(context, ShopGoodsDetailActivity.class);
        intent.putExtra("goodsurl", fromPage);
        context.startActivity(intent);
    }

    public static boolean getJdAuthed() {
        return jdAuthed;
    }

    public static void setJdAuthed(boolean isJdAuthed) {
        jdAuthed = isJdAuthed;
    }

    public static boolean getTbAuthed() {
        return tbAuthed;
    }

    public static void setTbAuthed(boolean isTbAuthed) {
        tbAuthed = isTbAuthed;
    }

    /**
     * Holds the task from the latest openJdUrlPage so destroy can cancel it. A new call overwrites
     * an earlier task without cancelling it.
     */
    private static KelperTask keplerTask;
    public static void openJdUrlPage(Context context, String url) {
        Logger3.logInfo(HENZAN_TAG, "openJDUrlPage url=" + url);
        // If the SDK call throws, the exception is printed and swallowed, and keplerTask keeps its
        // previous value.
        try {
            keplerTask = KeplerApiManager.getWebViewService().openJDUrlPage(url, "shopGoodsDetail", context, new OpenAppAction() {

                @Override
                public void onStatus(int status) {
                    // Status 1 keeps the task referenced. Any other status drops it, so destroy no
                    // longer cancels it.
                    if (status != 1) {
                        keplerTask = null;
                    }
                }

            }, 15);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void openAlibcUrlPage(Context context, String url, String appMode, int taoLinkType) {
        Logger3.logInfo(HENZAN_TAG, "openAlibcUrlPage url=" + url);
        // The taoke ids come from the UiState fields written by initAlibc. Before that call, they
        // hold whatever UiState started with.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.adzoneid = UiState.tipText;
        alibcTaokeParams.pid = UiState.tipSubText;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", UiState.tipLink);

        // The client type is "tmall" only for a non-empty appMode equal to MODE_TMALL. Null, empty
        // or any other mode gives "taobao".
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        if (!TextUtils.isEmpty(appMode) && appMode.equals(MmzConstants.MODE_TMALL)) {
            alibcShowParams.setClientType("tmall");
        } else {
            alibcShowParams.setClientType("taobao");
        }

        Logger3.logInfo(HENZAN_TAG, "AlibcTrade.show start >>>>>>>>>adzoneid=" + alibcTaokeParams.adzoneid + " alibcTaokeParams.pid=" + alibcTaokeParams.pid + " taokeAppkey=" + alibcTaokeParams.extraParams.get("taokeAppkey"));
        AlibcBasePage alibcBasePage = null;
        // Only JUMP_TYPE_ID builds a detail page. JUMP_TYPE_URL and every other value open the url
        // as a plain AlibcPage.
        switch (taoLinkType) {
            // 商品详情页
            case MmzConstants.JUMP_TYPE_ID:
                alibcBasePage = new AlibcDetailPage(url);
                break;
            case MmzConstants.JUMP_TYPE_URL:
                alibcBasePage = new AlibcPage(url);
                break;
            default:
                alibcBasePage = new AlibcPage(url);
                break;
        }

        // The context is cast to Activity, and trade results go to an AliTradeCallback built on
        // that same context.
        AlibcTrade.show((Activity)context, alibcBasePage, alibcShowParams, alibcTaokeParams, null, new AliTradeCallback(context));

    }
}
