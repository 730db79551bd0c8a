/*
 * Hosts one web view that opens the goods URL passed in the intent, recognises product pages from
 * regex rules kept in a local template database, injects scripts into those pages to read the
 * price, and shows a server price lookup in a bottom fragment. onCreate runs findView, setListener
 * and initData; initData calls loadGoodsPage, which reads the templates and then creates the web
 * view. PageClient spots a goods URL, records goodsUrl, matchedSite and regArray, and triggers
 * performJsPrice. The injected script calls JsBridge.postMessage, which posts to the price API,
 * and PriceCallback fills the fragment. resetState clears this shared state whenever the page is
 * swapped by a slide-in or by back navigation.
 */
package com.minotor.mmzlibrary.baseui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.minotor.mmzlibrary.R;
import com.minotor.mmzlibrary.callback.ReloadCallback;
import com.minotor.mmzlibrary.config.ApiUrls;
import com.minotor.mmzlibrary.config.UiState;
import com.minotor.mmzlibrary.baseui.handler.UrlMessageHandler;
import com.minotor.mmzlibrary.http.HttpCallback;
import com.minotor.mmzlibrary.http.HttpHelper;
import com.minotor.mmzlibrary.model.bean.PageInfoObjectBean;
import com.minotor.mmzlibrary.model.bean.TemplateRegDetalBean;
import com.minotor.mmzlibrary.model.bean.TemplateRegarrayItemBean;
import com.minotor.mmzlibrary.model.bean.TemplateRegsShopBean;
import com.minotor.mmzlibrary.model.bean.TemplateRootBean;
import com.minotor.mmzlibrary.model.bean.TemplateUrlList;
import com.minotor.mmzlibrary.model.bean.WebGoodsItemBean;
import com.minotor.mmzlibrary.model.entity.GoodsPriceDetailEntity;
import com.minotor.mmzlibrary.model.entity.TemplateEntity;
import com.minotor.mmzlibrary.model.rooms.dao.TemplateDao;
import com.minotor.mmzlibrary.model.rooms.database.AppDatabase;
import com.minotor.mmzlibrary.model.rooms.entity.TemplateDBEntity;
import com.minotor.mmzlibrary.util.AdblockFilter;
import com.minotor.mmzlibrary.util.AssetUtil;
import com.minotor.mmzlibrary.util.AuthenticationUtil;
import com.minotor.mmzlibrary.util.HtmlFetcher;
import com.minotor.mmzlibrary.util.Logger3;
import com.minotor.mmzlibrary.util.NetworkUtils;
import com.minotor.mmzlibrary.util.SiteNameResolver;
import com.minotor.mmzlibrary.widget.AnimatedProgressBar;
import com.minotor.mmzlibrary.widget.ProgressView;
import com.minotor.mmzlibrary.widget.TipDialog;
import com.minotor.mmzlibrary.widget.TitleBarView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ReloadCallback through onReload and onStartJump, so other components can ask this
 * screen to reload its page or report whether a jump is already under way.
 */
public class ShopGoodsDetailActivity extends android.support.v7.app.AppCompatActivity implements ReloadCallback {

    private static final String TAG = "HenZan.ShopGoodsDetailActivity";
    private Context context;
    private RelativeLayout mainLayout;
    private TitleBarView titleBar;
    private AnimatedProgressBar progressBar;
    private LinearLayout failLayout;
    private FrameLayout emptyFrame;
    private ImageView loadingImage;
    private ProgressView progressView;

    private String pageTitle;
    private FrameLayout webContainer;
    private String goodsUrl = "";
    /**
     * Last URL passed to shouldOverrideUrlLoading. The same URL arriving again straight after is
     * dropped until resetState clears this field.
     */
    private String lastOverrideUrl = "";
    private UrlMessageHandler messageHandler;
    /**
     * Set by isNeedNewWebPage after a tap on an http(s) link. The next http(s) override uses it up
     * and slides in a new page. onResume clears it.
     */
    private boolean openNewPage;
    private TipDialog tipDialog;
    /**
     * URL of the latest main-frame request seen in shouldInterceptRequest. Its cookies gate the
     * JS-function interception applied to sub-resources.
     */
    private String mainFrameUrl = "";
    /**
     * Becomes true once the page script has reported back through JsBridge. After that,
     * performJsPrice does nothing and doUpdateVisitedHistory stops detecting goods URLs until
     * resetState.
     */
    private boolean jsPerformed = false;
    private GestureDetector gestureDetector;


    /**
     * Template key found in the current goods URL's host. It is passed Base64-encoded to the
     * page's main plugin function.
     */
    private String matchedSite;
    /**
     * Rule list of the matched template site, serialized as JSON into the injected call.
     */
    private List<TemplateRegarrayItemBean> regArray;
    /**
     * A javascript: URL, so loadUrl runs the bundled library inside the current page.
     */
    private String jqueryScript;
    private String priceScript;
    /**
     * Replaced by a fresh Timer on each goods-URL detection, because a cancelled Timer cannot
     * schedule again. onDestroy sets it to null, and after that the delayed price call is no
     * longer scheduled.
     */
    private Timer timer = new Timer();

    private PriceBarFragment priceBarFragment;
    private PageInfoObjectBean pageInfo;
    private float currentPrice;
    private TemplateUrlList urlList;
    /**
     * Site rules keyed by a substring that is searched for in the page host. Lookups take the
     * first key in map iteration order that the host contains. Stays null when loadTemplates finds
     * nothing or fails.
     */
    private Map<String, TemplateRegsShopBean> templateRegs;
    /**
     * True while a back navigation is animating. Progress bar updates are suppressed until
     * slideInAndLoad sets it back to false.
     */
    private boolean goingBack = false;
    /**
     * Template checksum read from record "0". It is sent as tplmd5 with each price request and
     * stays "" when that record is absent.
     */
    private String templateMd5 = "";
    private JsBridge jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Views must be looked up before setListener and initData use them. initData goes last
        // because it starts the page load.
        setContentView();
        findView();
        setListener();
        initData();
    }

    public void setContentView() {
        setContentView(R.layout.activity_shop_goods_detail);
    }

    public void findView() {
        context = this;
        mainLayout = findViewById(R.id.main_page);
        titleBar = findViewById(R.id.title_bar);
        progressBar = findViewById(R.id.progress_bar);
        failLayout = findViewById(R.id.fail_layout);
        webContainer = findViewById(R.id.webview_container);
        emptyFrame = findViewById(R.id.empty_frame);
        loadingImage = findViewById(R.id.loading_imageView);
        progressView = findViewById(R.id.progress_view);

        messageHandler = new UrlMessageHandler(context);
        // The price bar is a fragment declared in the layout. setBottomLayout shows and hides it
        // and assumes this lookup found it.
        priceBarFragment = (PriceBarFragment) getSupportFragmentManager().findFragmentById(R.id.price_bar_fragment);
    }

    public void initData() {
        jsBridge = new JsBridge();
        jqueryScript = "javascript:" + AssetUtil.readAssetText(context, "jquery-2.2.3.min.js");
        // Built once here and reused for each price injection.
        priceScript = buildInjectScript("MMZ.js");
        gestureDetector = new GestureDetector(this, gestureListener);
        loadGoodsPage();
    }

    /**
     * Also serves as the retry action of the fail layout. The local goodsUrl shadows the field,
     * which stays empty until a product page is detected. Templates load before the web view so
     * that their rules are ready for the first intercepted requests.
     */
    private void loadGoodsPage() {
        initTitleBar();
        setBottomLayout(false);
        if (NetworkUtils.isNetworkConnected(context)) {
            webContainer.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            String goodsUrl = getIntent().getStringExtra("goodsurl");
            loadTemplates(goodsUrl);
            loadWebView(goodsUrl);
        } else {
            webContainer.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Drops a pending "open in new page" flag left by a tap made before the screen was left.
        openNewPage = false;
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.hide();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        HtmlFetcher.loading = false;
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.hide();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the HTTP requests tagged with this activity, so PriceCallback does not update
        // the fragment after the activity is gone.
        HttpHelper.cancelRequests(this);
        setBottomLayout(false);
        clearWebView();
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        // Cancelling and nulling the timer stops a pending delayed price injection. It also makes
        // later history updates skip scheduling.
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.hide();
        }
        super.onDestroy();
    }

    public void setListener() {
        // Retry handler. When still offline, it hides both layouts and steps the progress bar
        // through 0, 20, 40, 60, 80 and 100 in one synchronous pass, so only 100 ends up on
        // screen. loadGoodsPage then shows the fail layout again.
        failLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(context)) {
                    webContainer.setVisibility(View.GONE);
                    failLayout.setVisibility(View.GONE);
                    for (int i = 0; i <= 100; i += 20) {
                        progressBar.setProgress(i);
                    }
                }
                loadGoodsPage();
            }
        });
    }

    private void initTitleBar() {
        titleBar.setChildrenVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setBtnLeft(R.mipmap.navi_back);
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onReload(boolean isNeedChangeCookies) {
        if (webContainer.getChildCount() > 0) {
            X5WebView webView = (X5WebView) webContainer.getChildAt(0);
            if (isNeedChangeCookies) {
                syncCookies(this, webView.getUrl());
            }
            webView.reload();
        }
    }

    @Override
    public boolean onStartJump() {
        boolean isJumping = false;
        if (progressView.getVisibility() == View.VISIBLE) {
            Logger3.logInfo(TAG, "Jumping.");
            isJumping = true;
        } else {
            progressView.show();
        }
        return isJumping;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Only single taps do any work. Every handler returns false, so the web view still receives
     * and handles the touch stream itself.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
            Logger3.logInfo(TAG, "onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            Logger3.logInfo(TAG, "onSingleTapUponSingleTapUp");
            if (messageHandler == null) {
                messageHandler = new UrlMessageHandler(context);
            }
            // requestFocusNodeHref fills this message with data about the tapped link node and
            // sends it to messageHandler, which is the message's target.
            Message m = messageHandler.obtainMessage();
            if (m != null) {
                m.setTarget(messageHandler);
                ((X5WebView) webContainer.getChildAt(0)).requestFocusNodeHref(m);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    };

    /**
     * Takes cookies from the platform CookieManager for the URL, wipes every cookie in the web
     * view SDK's store, then writes each name=value pair under each domain from getCookieDomains.
     * For example, two domains and three cookies give six setCookie calls. A host matching no
     * keyword yields no domains, so the store ends up empty. The write is persisted with flush on
     * Lollipop and later, and with CookieSyncManager before that.
     */
    private void syncCookies(Context context, String url) {
        String cookieStr = CookieManager.getInstance().getCookie(url);
        Logger3.logInfo(TAG, "syncCookies cookies present=" + !TextUtils.isEmpty(cookieStr));
        Map<String, String> cookieList = HtmlFetcher.parseCookieMap(cookieStr);
        com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        List<String> domainList = getCookieDomains(url);
        for (int i = 0; i < domainList.size(); i++) {
            String domain = domainList.get(i);
            for (Map.Entry<String, String> cookie : cookieList.entrySet()) {
                String value = cookie.getKey() + "=" + cookie.getValue();
                cookieManager.setCookie(domain, value);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    /**
     * Chooses cookie domains from substring checks on the URL authority. The checks run in a fixed
     * order and the first match wins. Any other host gets an empty list.
     */
    private List<String> getCookieDomains(String url) {
        Uri parse = Uri.parse(url);
        String host = parse.getAuthority();
        List<String> domainList = new ArrayList<>();
        if (host.contains("jd")) {
            domainList.add(".jd.com");
            domainList.add(".jd.hk");
            domainList.add(".yiiyaojd.com");
        } else if (host.contains("taobao")) {
            domainList.add(".taobao.com");
        } else if (host.contains("tmall")) {
            domainList.add(".tmall.hk");
            domainList.add(".tmall.com");
        }
        return domainList;
    }

    /**
     * commitAllowingStateLoss lets this run from onDestroy and from async callbacks after the
     * activity state has been saved, where commit would throw.
     */
    private void setBottomLayout(boolean isVisible) {
        if (isVisible) {
            getSupportFragmentManager().beginTransaction().show(priceBarFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(priceBarFragment).commitAllowingStateLoss();
        }
        Logger3.logInfo(TAG, "setBottomLayout isVisible=" + isVisible);
    }


    /**
     * Reads three template records by id: "0" holds the checksum, "2" the URL white and black
     * lists, and "1" the site rules. Any exception is swallowed and leaves the affected fields at
     * their previous values. In that case isGoodsUrl returns false and findSiteKey returns "".
     */
    private void loadTemplates(String goodsUrl) {
        try {
            TemplateDao templateDao = AppDatabase.getInstance(context).templateDao();
            TemplateDBEntity tempData = templateDao.queryById("0");
            if (tempData != null) {
                templateMd5 = tempData.getTemplateString();
            }
            Logger3.logInfo(TAG, "templateMd5 is " + templateMd5);
            tempData = templateDao.queryById("2");
            if (tempData != null) {
                urlList = JSON.parseObject(tempData.getTemplateString(), TemplateUrlList.class);
            }

            TemplateRootBean templateData = null;
            tempData = templateDao.queryById("1");
            if (tempData != null) {
                TemplateEntity templateEntity = JSON.parseObject(tempData.getTemplateString(), TemplateEntity.class);
                if (null != templateEntity) {
                    templateData = templateEntity.getData();
                }
            }
            if (null != templateData) {
                templateRegs = templateData.getTemplate().getRegs();
                AdblockFilter.updateRules(templateRegs, goodsUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadWebView(String loadUrl) {
        // One exact bare-origin URL is given a trailing slash, so it loads in that form.
        if (loadUrl.equals("https://m.vip.com")) {
            loadUrl = loadUrl + "/";
        }
        X5WebView webView = new X5WebView(context, null);
        webContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        configWebView(webView);
        webView.loadUrl(loadUrl);
        Logger3.logInfo(TAG, "webView.loadUrl is " + loadUrl);
        // Every touch goes through gestureDetector. The detector returns false on down events, so
        // the web view keeps scrolling and clicking normally.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    private void configWebView(X5WebView webView) {
        // Exposes jsBridge to page scripts as the global object "android". The injected price
        // script reports back through its postMessage method.
        webView.addJavascriptInterface(jsBridge, "android");
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
    }


    public class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            Logger3.logInfo(TAG, "MyWebChromeClient onReceivedTitle" + title);
            pageTitle = title;
            String siteName = SiteNameResolver.getSiteName(findSiteKey(Uri.parse(webView.getUrl()).getAuthority()));
            if (!TextUtils.isEmpty(siteName)) {
                titleBar.setTitleText(siteName);
            } else {
                titleBar.setTitleText(pageTitle);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            Logger3.logInfo(TAG, "MyWebChromeClient onProgressChanged" + progress);
            super.onProgressChanged(webView, progress);
            // Progress is ignored while goingBack is set, so the back animation does not show the
            // bar. At 100 the bar is hidden, and at any other value it is shown.
            if (!goingBack) {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Logger3.logInfo(TAG, "onPageStarted url is " + url);
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            Logger3.logInfo(TAG, "doUpdateVisitedHistory url is " + url);
            super.doUpdateVisitedHistory(webView, url, isReload);
            if (!goodsUrl.equals(url) && !jsPerformed) {
                if (isGoodsUrl(url)) {
                    setGoodsUrl(url);
                    Logger3.logInfo(TAG, "is goodsUrl " + goodsUrl);
                    priceBarFragment.showLoadState(UiState.LoadState.LOADING);
                    setBottomLayout(true);
                    if (null != timer) {
                        timer.cancel();
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            public void run() {
                                synchronized (this) {
                                    Logger3.logInfo(TAG, "performJsPrice runs doUpdateVisitedHistory");
                                    performJsPrice(webView);
                                }
                            }
                        }, 1500);
                    }
                } else {
                    Logger3.logInfo(TAG, "is not goodsUrl");
                }
            }

            // CSS-after ad rules are reapplied on every history update, in addition to
            // onPageFinished.
            if (AdblockFilter.hasCssAfterRules()) {
                AdblockFilter.filterByCssAfter(ShopGoodsDetailActivity.this, webView);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            WebResourceResponse response = super.shouldInterceptRequest(webView, webResourceRequest);
            if (!AdblockFilter.hasOnlyCssAfterRules()) {
                try {
                    String url = webResourceRequest.getUrl().toString();
                    Logger3.logInfo(TAG, "shouldInterceptRequest api21 url is " + url);
                    if (webResourceRequest.isForMainFrame()) {
                        Logger3.logInfo(TAG, "shouldInterceptRequest main url is " + url);
                        mainFrameUrl = url;
                        AdblockFilter.updateRules(templateRegs, url);
                        boolean isNeedCssBlock = AdblockFilter.isCssBeforeWhiteListed(url);
                        String cookie = com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(url);
                        Logger3.logInfo(TAG, "isNeedCssBlock=" + isNeedCssBlock);
                        if (isNeedCssBlock && !TextUtils.isEmpty(cookie)) {
                            WebResourceResponse txtResourceResponse = AdblockFilter.filterByCssBefore(HtmlFetcher.getHtmlDocument(url, cookie));
                            if (null != txtResourceResponse) {
                                return txtResourceResponse;
                            }
                        }
                    }

                    // This branch also runs for a main-frame request whose CSS-before filtering
                    // produced no response.
                    if (AdblockFilter.hasJsBlockRule(url)) {
                        response = AdblockFilter.jsBlockResponse();
                    } else {
                        String ruleJsFunction = AdblockFilter.findMatchingRule(url, "rule_js_function");
                        String cookie = com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(mainFrameUrl);
                        if (!TextUtils.isEmpty(ruleJsFunction) && !TextUtils.isEmpty(cookie)) {
                            WebResourceResponse jsResourceResponse = AdblockFilter.interceptJsFunction(url, cookie, ruleJsFunction, webResourceRequest);
                            if (null != jsResourceResponse) {
                                response = jsResourceResponse;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        public void onPageFinished(WebView webView, final String url) {
            Logger3.logInfo(TAG, "onPageFinished url is " + url);
            super.onPageFinished(webView, url);
            // Second trigger for the price script, alongside the timer in doUpdateVisitedHistory.
            // performJsPrice does nothing once jsPerformed is set.
            if (goodsUrl.equals(url)) {
                synchronized (this) {
                    Logger3.logInfo(TAG, "performJsPrice runs onPageFinished");
                    performJsPrice(webView);
                }
            }
            // A finishing activity skips the CSS filtering and the authentication dialog.
            if (isFinishing()) {
            } else {
                if (AdblockFilter.hasCssAfterRules()) {
                    AdblockFilter.filterByCssAfter(ShopGoodsDetailActivity.this, webView);
                }
                AuthenticationUtil.tryShowAuthDialog(context, url, false, false, "");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.equals(lastOverrideUrl)) {
                return true;
            }
            lastOverrideUrl = url;
            Logger3.logInfo(TAG, "shouldOverrideUrlLoading url is " + url);
            if (shouldBlockBlackUrl(url)) {
                return true;
            }
            if (shouldPassWhiteUrl(url)) {
                openInBrowser(url);
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                if (openNewPage) {
                    Logger3.logInfo(TAG, "shouldOverrideUrlLoading 200 url is " + url);
                    openNewPage = false;
                    slideInAndLoad(url);
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Reuses the existing web view rather than creating a new one. The overlay frame slides in,
     * and when that animation ends the state is reset and the URL loaded. A spinner then runs on
     * the overlay for 3000 ms, covering the new page's first paint, before the overlay hides.
     */
    private void slideInAndLoad(final String url) {
        if (webContainer.getChildCount() > 0) {
            goingBack = false;
            final X5WebView webView = (X5WebView) webContainer.getChildAt(0);
            Animation slideIn = AnimationUtils.loadAnimation(webView.getContext(), R.anim.slide_left_in);
            slideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    emptyFrame.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    resetState();
                    webView.loadUrl(url);
                    Logger3.logInfo(TAG, "show loading runs onAnimationEnd");
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(3000);
                    rotateAnimation.setRepeatMode(Animation.RESTART);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    loadingImage.setImageResource(R.mipmap.ic_loading_red_thin);
                    loadingImage.startAnimation(rotateAnimation);
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingImage.clearAnimation();
                            emptyFrame.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            });
            emptyFrame.clearAnimation();
            emptyFrame.startAnimation(slideIn);
        }
    }

    /**
     * An empty goodsUrl makes performJsPrice and postMessage do nothing until a new goods URL is
     * detected. Clearing jsPerformed re-enables that detection.
     */
    private void resetState() {
        goodsUrl = "";
        mainFrameUrl = "";
        lastOverrideUrl = "";
        jsPerformed = false;
        setBottomLayout(false);
    }


    /**
     * Returns the first template key contained in the host. It returns "" for an empty host, when
     * no templates are loaded, or when no key matches. For example, host "m.shop.example" with key
     * "shop" gives "shop".
     */
    private String findSiteKey(String host) {
        String site = "";
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        if (templateRegs == null) {
            return "";
        }
        for (String key : templateRegs.keySet()) {
            if (host.contains(key)) {
                site = key;
                break;
            }
        }
        return site;
    }


    public class JsBridge {
        @JavascriptInterface
        public void postMessage(final String jsonObject) {
            Logger3.logInfo(TAG, "postMessage jsonObject=" + jsonObject);
            Logger3.logInfo(TAG, "postMessage  goodsUrl=" + goodsUrl);
            runOnUiThread(new Runnable() {
                public void run() {
                    final WebGoodsItemBean jsObject = JSON.parseObject(jsonObject, WebGoodsItemBean.class);
                    if (jsObject != null) {
                        switch (jsObject.getCall_type()) {
                            case "getWebGoodsItem":
                                if (!TextUtils.isEmpty(goodsUrl)) {
                                    jsPerformed = true;
                                    Logger3.logInfo(TAG, "has perform js");
                                    if (jsObject.getParames() != null) {
                                        pageInfo = jsObject.getParames().getPageInfoObject();
                                        currentPrice = pageInfo.getPrice();
                                        Logger3.logInfo(TAG, "postMessage jsonObject currentGoodPrice is " + currentPrice);
                                        postGoodsPrice(jsObject.getParames().getEncryption());
                                    } else {
                                        Logger3.logInfo(TAG, "postMessage jsonObject currentGoodPrice is null");
                                        postGoodsPrice(null);
                                    }
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    public class PriceCallback extends HttpCallback {
        /**
         * RC equal to 1 means success. It passes the site, URL and page info as they are when the
         * response arrives. Any other result, or no parsed body, shows the fail state. A parse
         * exception is swallowed and leaves the bar in its loading state.
         */
        @Override
        public void onStringResponse(String response, int id) {
            try {
                Logger3.logJson(TAG, "postGoodsPrice response is " + response);
                GoodsPriceDetailEntity goodsPriceDetailEntity = JSON.parseObject(response, GoodsPriceDetailEntity.class);
                if (goodsPriceDetailEntity != null && 1 == goodsPriceDetailEntity.getRC()) {
                    priceBarFragment.setPageInfo(matchedSite, goodsUrl, pageInfo);
                    priceBarFragment.updatePriceInfo(currentPrice, goodsPriceDetailEntity);
                    priceBarFragment.showLoadState(UiState.LoadState.SUCCESS);
                    Logger3.logInfo(TAG, "show bottom price detail");
                } else {
                    priceBarFragment.showLoadState(UiState.LoadState.FAIL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(okhttp3.Call request, Exception e, int id) {
            priceBarFragment.showLoadState(UiState.LoadState.FAIL);
        }
    }

    private boolean isGoodsUrl(String url) {
        Uri parse = Uri.parse(url);
        String host = parse.getAuthority();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        List<TemplateRegarrayItemBean> regArray = null;
        if (templateRegs != null) {
            for (String key : templateRegs.keySet()) {
                if (host.contains(key)) {
                    regArray = templateRegs.get(key).getRegarray();
                    break;
                }
            }
        }
        if (regArray != null && regArray.size() > 0) {
            Object jsonObject = regArray.get(0).getReg().get("url");
            if (jsonObject != null) {
                TemplateRegDetalBean regDetalBean = JSON.parseObject(jsonObject.toString(), TemplateRegDetalBean.class);
                List<List<String>> ruleArray = regDetalBean.getPage().getReg().getRule();
                int ruleSize = ruleArray.size();
                for (int i = 0; i < ruleSize; i++) {
                    String rule = ruleArray.get(i).get(0);
                    Pattern urlPattern = Pattern.compile(rule);
                    Matcher m = urlPattern.matcher(url);
                    if (m.matches()) {
                        Logger3.logInfo(TAG, "goodsUrl=" + url + " ruleString is " + rule);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * goodsUrl is always stored. matchedSite and regArray change only when a template key is found
     * in the authority, and otherwise keep their earlier values.
     */
    private void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
        Uri uri = Uri.parse(goodsUrl);
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority)) {
            return;
        }
        if (templateRegs == null) {
            return;
        }
        for (String key : templateRegs.keySet()) {
            if (authority.contains(key)) {
                matchedSite = key;
                regArray = templateRegs.get(matchedSite).getRegarray();
                break;
            }
        }
    }

    /**
     * Posts to the web view's thread, because the timer caller runs on a background thread, and
     * re-checks goodsUrl because resetState may clear it before the post runs. Order matters: the
     * library is loaded first, noConflict then frees $ for the page's own code, and after that the
     * price script tag is added before its main function is called.
     */
    public void performJsPrice(final WebView webView) {
        if (!jsPerformed) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(goodsUrl)) {
                        webView.loadUrl(jqueryScript);
                        webView.loadUrl("javascript:jQuery.noConflict()");
                        webView.loadUrl(priceScript);
                        StringBuilder sb = new StringBuilder();
                        sb.append("javascript:(function(){");
                        sb.append("_mmz_plugin_main(");
                        sb.append("window.atob('");
                        // The site name and URL are Base64-encoded with NO_WRAP, so no quote or
                        // line break can end the JS string literal early. window.atob restores
                        // them in the page.
                        sb.append(Base64.encodeToString(matchedSite.getBytes(), Base64.NO_WRAP));
                        sb.append("'),");
                        sb.append(JSON.toJSONString(regArray));
                        sb.append(",");
                        sb.append("window.atob('");
                        sb.append(Base64.encodeToString(goodsUrl.getBytes(), Base64.NO_WRAP));
                        sb.append("')");
                        sb.append(")})();");
                        webView.loadUrl(sb.toString());
                        Logger3.logInfo(TAG, "performJsPrice priceJsString=" + priceScript);
                    }
                }
            });
        }
    }

    /**
     * Reads the asset as Base64. The returned javascript: URL decodes it with atob, places it as
     * the innerHTML of a new script element and appends that to the body, so the code runs in the
     * page context. This needs the page to already have a body element.
     */
    private String buildInjectScript(String asset) {
        String encoded = AssetUtil.readAssetBase64(context, asset);
        Logger3.logInfo(TAG, "generateScriptStr encoded=" + encoded);
        //创建script标签，用 |innerHTML的方式嵌入 MMZ.js内容
        String scriptUrl = "javascript:(function() {" +
                "var parent = document.getElementsByTagName('body').item(0);" +
                "var script = document.createElement('script');" +
                "script.type = 'text/javascript';" +
                "script.innerHTML = window.atob('" +
                encoded +
                "');" +
                "parent.appendChild(script)" +
                "})()";
        return scriptUrl;
    }

    /**
     * True when the URL starts with any non-empty whitelist entry. A missing list, an empty list
     * or no templates give false.
     */
    public boolean shouldPassWhiteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (urlList != null) {
            List<String> whitelist = urlList.getWhitelist();
            if (whitelist != null) {
                int whiteSize = whitelist.size();
                if (whiteSize <= 0) {
                    return false;
                } else {
                    for (int i = 0; i < whiteSize; i++) {
                        if (!TextUtils.isEmpty(whitelist.get(i))) {
                            if (url.startsWith(whitelist.get(i))) {
                                Logger3.logInfo(TAG, "shouldPassWhiteUrl whiteList=" + whitelist.get(i));
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the same prefix rule as the whitelist check, but against the blacklist. A null list
     * counts as size zero.
     */
    public boolean shouldBlockBlackUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (urlList != null) {
            List<String> blacklist = urlList.getBlacklist();
            int blackSize = blacklist != null ? blacklist.size() : 0;
            if (blackSize <= 0) {
                return false;
            } else {
                for (int i = 0; i < blackSize; i++) {
                    if (!TextUtils.isEmpty(blacklist.get(i))) {
                        if (url.startsWith(blacklist.get(i))) {
                            Logger3.logInfo(TAG, "shouldBlockBlackUrl blackList=" + blacklist.get(i));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * checkInfo is sent only when the page script supplied a non-empty value. goods_url and tplmd5
     * are always sent. The activity is passed as the request tag so that onDestroy can cancel the
     * request.
     */
    private void postGoodsPrice(String encryption) {
        Map<String, String> params = new android.support.v4.util.ArrayMap<>();
        if (!TextUtils.isEmpty(encryption)) {
            params.put("checkInfo", encryption);
        }
        params.put("goods_url", goodsUrl);
        params.put("tplmd5", templateMd5);
        Logger3.logInfo(TAG, "postGoodsPrice url: " + ApiUrls.searchPriceUrl + " && param: " + params.toString());
        HttpHelper.get(ApiUrls.searchPriceUrl, params, this, new PriceCallback());
    }


    /**
     * Loads a blank document and clears history before detaching and destroying the view, so the
     * destroyed view is no longer in the layout. Errors are swallowed so that onDestroy can
     * continue.
     */
    private void clearWebView() {
        try {
            if (webContainer.getChildCount() > 0) {
                X5WebView webView = (X5WebView) webContainer.getChildAt(0);
                if (webView != null) {
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    webView.clearHistory();
                    webContainer.removeView(webView);
                    webView.removeAllViews();
                    webView.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Logger3.logInfo(TAG, "onBackPressed");
        final X5WebView webView = (X5WebView) webContainer.getChildAt(0);
        if (webView != null && webView.canGoBack()) {
            Logger3.logInfo(TAG, "onBackPressed canGoBack" + webView.getUrl());
            if (webView.getUrl().equals("https://m.taobao.com/#index") || webView.getUrl().equals("https://h5.m.taobao.com/#index")) {
                Logger3.logInfo(TAG, "onBackPressed taobao homepage");
                super.onBackPressed();
                AdblockFilter.reset();
                webView.setOnTouchListener(null);
            } else {
                Animation slideOut = AnimationUtils.loadAnimation(webView.getContext(), R.anim.slide_right_out);
                slideOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // goingBack is set and state reset before goBack, so the previous page's
                        // progress stays hidden and its goods URL is detected afresh.
                        goingBack = true;
                        resetState();
                        webView.goBack();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Logger3.logInfo(TAG, "show loading runs onAnimationEnd");
                        // After sliding out, the overlay covers the previous page with a spinner
                        // for 2000 ms while it redraws.
                        emptyFrame.setVisibility(View.VISIBLE);
                        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(2000);
                        rotateAnimation.setRepeatMode(Animation.RESTART);
                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                        loadingImage.setImageResource(R.mipmap.ic_loading_red_thin);
                        loadingImage.startAnimation(rotateAnimation);
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingImage.clearAnimation();
                                emptyFrame.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                webView.clearAnimation();
                webView.startAnimation(slideOut);
            }
        } else {
            Logger3.logInfo(TAG, "onBackPressed other");
            super.onBackPressed();
            AdblockFilter.reset();
            if (webView != null) {
                webView.setOnTouchListener(null);
            }
        }
    }

    /**
     * Called with the link under a tap: an http(s) link makes the next override slide in a new page.
     */
    public void isNeedNewWebPage(String url) {
        // Only http and https links set the flag. Other schemes leave it unchanged.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
            openNewPage = true;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the handler in its own task. When no app can handle the URL,
     * the ActivityNotFoundException is caught and nothing opens.
     */
    private void openInBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
