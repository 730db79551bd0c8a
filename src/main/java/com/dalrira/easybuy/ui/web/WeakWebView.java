/*
 * A WebView whose every load or reload first clears the page-session state of an attached
 * WebViewListener, so callbacks from a previous page cannot end the next session. The listener
 * builds the WebViewClient, WebChromeClient and DownloadListener that setWebViewListener installs.
 * Their callbacks go through the listener's overridable methods into a synchronized State, which
 * turns the WebView's overlapping start, error and finish events into one onStart, at most one
 * onError per matching report, and one onFinish per page session. Non-web URLs are handed to other
 * apps rather than loaded.
 */
package com.dalrira.easybuy.ui.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrira.easybuy.Constants;

import java.net.URISyntaxException;
import java.util.Map;

public class WeakWebView extends WebView {
    /**
     * Kept from construction; the listener uses its own context for launching intents, not this
     * one.
     */
    protected Context mContext;
    private WebViewListener mWebViewListener;

    public WeakWebView(Context context) {
        super(context);
        init(context);
    }

    public WeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only this constructor turns the vertical scrollbar on; the other two leave the WebView
     * default.
     */
    public WeakWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        super.setVerticalScrollBarEnabled(true);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    /**
     * Passing null detaches a current listener: its state is reset and all three clients are
     * cleared. Passing null with no listener does nothing. A non-null listener replaces the
     * current one and installs its clients, without resetting the old listener's state. Returns
     * this so calls can be chained.
     */
    public WeakWebView setWebViewListener(WebViewListener webViewListener) {
        if (mWebViewListener != null && webViewListener == null) {
            mWebViewListener.onReset();
            setWebViewClient(null);
            setWebChromeClient(null);
            setDownloadListener(null);
            mWebViewListener = null;
        } else if (webViewListener != null) {
            mWebViewListener = webViewListener;
            setWebViewClient(mWebViewListener.getWebViewClient());
            setWebChromeClient(mWebViewListener.getWebChromeClient());
            setDownloadListener(mWebViewListener.getDownloadListener());
        }
        return this;
    }

    @Override
    public void loadUrl(String url) {
        // Resetting before the load clears inSession, so the new page's onPageStarted can open a
        // session without force, even if the previous page never reported a finish.
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void reload() {
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.reload();
    }

    /**
     * Subclasses receive page lifecycle events here. WebView callbacks flow from the inner clients
     * through mClientDelegate to the public on* methods, and then through performStart,
     * performError and performFinish, which consult State before calling the abstract hooks.
     */
    public static abstract class WebViewListener {
        public static int ERROR_RUNTIME = 0;
        /**
         * Reported to onError for HTTP errors and for WebView error codes outside the network
         * group, and also for the code 0 used before API 23.
         */
        public static int ERROR_BAD_RESPONSE = -1;
        /**
         * Reported for host lookup, proxy authentication, connect, IO and timeout failures
         * (WebView codes -2, -5, -6, -7 and -8).
         */
        public static int ERROR_BAD_NET = -2;

        /**
         * Any download is passed as a VIEW intent for the URL. NEW_TASK is added because the
         * context may not be an Activity; a missing handler is only printed.
         */
        private DownloadListener mDownloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Each callback is wrapped in try/catch so an exception from a subclass hook is printed
         * instead of escaping into the WebView's callback.
         */
        private WebChromeClient mWebChromeClient = new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    mClientDelegate.onProgressChanged(view, newProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                try {
                    mClientDelegate.onReceivedTitle(view, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        private WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    mClientDelegate.onPageStarted(view, url, favicon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    mClientDelegate.onPageFinished(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @TargetApi(21)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                try {
                    mClientDelegate.onReceivedError(view, request, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    mClientDelegate.onReceivedError(view, errorCode, description, failingUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @TargetApi(21)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                try {
                    mClientDelegate.onReceivedHttpError(view, request, errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean flag = false;
                try {
                    // The delegate call comes first: it force-starts a session with this URL as
                    // pageUrl. A later onPageFinished for this URL, including the one issued
                    // inside overrideUrlLoading, can then end that session.
                    mClientDelegate.shouldOverrideUrlLoading(view, request);
                    // The returned flag tells the WebView to skip loading (true) or to load
                    // (false). If anything throws, false is returned and the WebView loads the
                    // URL.
                    flag = overrideUrlLoading(view, request.getUrl().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return flag;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                try {
                    mClientDelegate.shouldOverrideUrlLoading(view, url);
                    flag = overrideUrlLoading(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return flag;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Defers to the default behaviour; a null response, including after an exception,
                // lets the WebView fetch the resource itself.
                WebResourceResponse response = null;
                try {
                    response = super.shouldInterceptRequest(view, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Never load pages with invalid certificates
                handler.cancel();
            }
        };

        /**
         * Set to this in the constructor, so overridden public callbacks in a subclass are the
         * ones the inner clients reach.
         */
        private WebViewListener mClientDelegate;
        private Context mContext;
        private State mState;

        public WebViewListener(Context context) {
            mContext = context;
            mClientDelegate = this;
            mState = new State();
        }

        public DownloadListener getDownloadListener() {
            return mDownloadListener;
        }

        public WebChromeClient getWebChromeClient() {
            return mWebChromeClient;
        }

        /**
         * Decides whether the WebView must not load the URL. An empty URL is blocked, and http,
         * https and file URLs load in place. Any other scheme is offered to another app; the
         * method returns true whether or not an app takes it.
         */
        private boolean overrideUrlLoading(WebView view, String url) {
            boolean flag = false;

            if (TextUtils.isEmpty(url)) {
                flag = true;
            } else {
                if (URLUtil.isNetworkUrl(url)) {
                    flag = false;
                } else if (url.startsWith("file:")) {
                    flag = false;
                } else {
                    Intent intent = null;
                    // For example, tel:12345 opens the dialer, the hosting screen is closed
                    // through finishActivity, and the WebView is told not to load.
                    if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // If this throws, intent is already non-null, so the generic intent
                            // branch below is skipped and the method falls through to finishing
                            // the session.
                            mContext.startActivity(intent);
                            finishActivity();
                            return true;
                        } catch (Exception ex) {
                            Log.e(Constants.TAG, "ActivityNotFoundException: " + ex.getLocalizedMessage());
                        }
                    }

                    if (intent == null) {
                        try {
                            // Parses intent: and other custom scheme URLs into an Intent. A
                            // malformed URI is only logged and falls through.
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            // The intent is launched only when at least one activity resolves.
                            // Otherwise control also falls through without launching.
                            if (!mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                                    .isEmpty()) {
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // Clearing component and selector, together with the BROWSABLE
                                // category, keeps the launch to activities that accept browsable
                                // intents rather than a target named inside the URL.
                                intent.setComponent(null);
                                intent.setSelector(null);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID, mContext.getPackageName());
                                mContext.startActivity(intent);
                                finishActivity();
                                return true;
                            }
                        } catch (URISyntaxException e) {
                            Log.e(Constants.TAG, "URISyntaxException: " + e.getLocalizedMessage());
                        } catch (ActivityNotFoundException ex) {
                            Log.e(Constants.TAG, "ActivityNotFoundException: " + ex.getLocalizedMessage());
                        }
                    }

                    // Nothing was loaded for this URL, so the session opened by
                    // shouldOverrideUrlLoading is ended here. For example, unknown:x with no
                    // handler gives onFinish(true), unless an error for that URL was recorded.
                    try {
                        onPageFinished(view, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    flag = true;
                }
            }
            return flag;
        }

        public WebViewClient getWebViewClient() {
            return mWebViewClient;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            if (Constants.DBG)
                Log.i(Constants.TAG, "onProgressChanged: newProgress =" + newProgress);
            onProgress(newProgress);
        }

        public void onReceivedTitle(WebView view, String title) {
            onReceivedTitle(title);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            performStart(url, false);
        }

        public void onPageFinished(WebView view, String url) {
            performFinish(url);
        }

        @TargetApi(21)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // API 23 added getErrorCode. On older versions the code is sent as 0, which
            // performError maps to ERROR_BAD_RESPONSE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                performError(error.getErrorCode(), request.getUrl().toString());
            else
                performError(0, request.getUrl().toString());
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            performError(errorCode, failingUrl);
        }

        @TargetApi(21)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // The HTTP status is passed as the code; for example, 404 reaches onError as
            // ERROR_BAD_RESPONSE (-1).
            performError(errorResponse.getStatusCode(), request.getUrl().toString());
        }

        @TargetApi(21)
        public void shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Constants.DBG)
                Log.i(Constants.TAG, "shouldOverrideUrlLoading: url=" + request.getUrl().toString());
            // force is true, so every navigation request restarts the session with this URL, even
            // one already in progress. A redirect from a to b therefore moves pageUrl to b, and a
            // later finish for a is ignored.
            performStart(request.getUrl().toString(), true);
        }

        public void shouldOverrideUrlLoading(WebView view, String url) {
            if (Constants.DBG)
                Log.i(Constants.TAG, "shouldOverrideUrlLoading: url= " + url);
            performStart(url, true);
        }

        /**
         * onPageStarted passes force false, so it opens a session only when none is active. A page
         * start following shouldOverrideUrlLoading for the same navigation does not fire onStart a
         * second time.
         */
        private void performStart(String url, boolean force) {
            if (mState.startSession(url, force)) {
                if (Constants.DBG)
                    Log.i(Constants.TAG, String.format("onStart url=%s", url));
                onStart();
            }
        }

        private void performError(int code, String url) {
            // Only errors whose URL equals the session's pageUrl go on; others are dropped without
            // a callback.
            if (mState.onError(url)) {
                if (Constants.DBG)
                    Log.i(Constants.TAG, String.format("onError code=%d", code));
                switch (code) {
                    case -2:// ERROR_HOST_LOOKUP
                    case -5:// ERROR_PROXY_AUTHENTICATION
                    case -6:// ERROR_CONNECT
                    case -7:// ERROR_IO
                    case -8:// ERROR_TIMEOUT
                        code = ERROR_BAD_NET;
                        break;
                    case -10:// ERROR_UNSUPPORTED_SCHEME
                        // The error is still recorded in State before this return, so the session
                        // ends with onFinish(false) although onError is not called.
                        return; // 不需要处理

                    default:
                        code = ERROR_BAD_RESPONSE;
                }
                onError(code, url);
            }
        }

        private void performFinish(String url) {
            if (mState.endSession(url)) {
                // success is true only if no matching page error was recorded since the session
                // started.
                boolean flag = !mState.sessionError;
                if (Constants.DBG)
                    Log.i(Constants.TAG, "onFinish success=" + flag);
                onFinish(flag);
            }
        }

        /**
         * Public so WeakWebView can clear the state before each load, and when the listener is
         * detached.
         */
        public void onReset() {
            mState.reset();
        }

        /**
         * Called after an external app has been launched for a non-web URL.
         */
        public abstract void finishActivity();

        public abstract void onStart();

        public abstract void onProgress(int progress);

        public abstract void onReceivedTitle(String title);

        public abstract void onFinish(boolean success);

        public abstract void onError(int errorCode, String url);

        /**
         * Tracks one page session: the URL it is bound to, whether it is active, and whether an
         * error was seen for that URL. Every method except reset is synchronized.
         */
        private static class State {
            private boolean inSession = false;
            private String pageUrl;
            private boolean sessionError = false;

            public void reset() {
                inSession = sessionError = false;
                pageUrl = null;
            }

            /**
             * Same as startSession(url, false): it opens a session only when none is active.
             */
            public synchronized boolean startSession(String url) {
                return startSession(url, false);
            }

            public synchronized boolean startSession(String url, boolean force) {
                boolean flag = false;
                // With force false and a session already active, nothing changes and false is
                // returned, so the caller skips onStart.
                if (force || !inSession) {
                    flag = true;
                    inSession = true;
                    sessionError = false;
                    pageUrl = url;
                }
                return flag;
            }

            public synchronized boolean onError(String url) {
                // sessionError is set by an error for the current page URL and stays set until the
                // next session, whatever other URLs report. Errors for images, scripts or other
                // sub-resources never reach onError().
                boolean pageError = TextUtils.equals(url, pageUrl);
                // Once true, it stays true until startSession or reset clears it. A later
                // successful event for the same URL does not clear it.
                sessionError = sessionError || pageError;
                return pageError;
            }

            public synchronized boolean endSession(String url) {
                boolean flag = false;
                // A session ends only when the finished URL equals the URL it started with. It ends
                // once, so a repeated finish is ignored and the next onPageStarted (back, or a
                // script's navigation) opens a new session.
                if (inSession) {
                    // TextUtils.equals treats two nulls as equal. So after reset, where pageUrl is
                    // null, a finish for a null URL only matches if a session was started with
                    // null.
                    if (TextUtils.equals(url, pageUrl)) {
                        flag = true;
                        inSession = false;
                    }
                }
                return flag;
            }

        }
    }
}
