/*
 * Extends the X5 WebView so vertical drags are shared with a nested scrolling parent, and applies
 * one set of web settings in every constructor. onInterceptTouchEvent starts a nested scroll on
 * down, offers each move to the parent before and after this view's share, and stops on up or
 * cancel, keeping its touch coordinates in line as the parent moves the view. Every
 * NestedScrollingChild call goes through one NestedScrollingChildHelper. The static initTBSSdk
 * starts X5 setup for the app and reports the result through an MmzInitCallback.
 */
package com.minotor.mmzlibrary.baseui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.minotor.mmzlibrary.api.MmzConstants;
import com.minotor.mmzlibrary.api.MmzInitCallback;
import com.minotor.mmzlibrary.util.Logger3;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 支持嵌套滚动的X5浏览器
 */
public class X5WebView extends WebView implements NestedScrollingChild {
    /**
     * Tracks the nested scrolling parent; every NestedScrollingChild method here delegates to it.
     */
    private NestedScrollingChildHelper childHelper;
    /**
     * Y of the last touch event, corrected by how far the parent moved this view, so each move
     * delta is measured in stable coordinates.
     */
    private int lastMotionY;
    /**
     * Out-array reused by the dispatch calls; index 1 gets how far this view moved in the window.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Out-array for dispatchNestedPreScroll; index 1 gets the vertical distance the parent
     * consumed.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Sum of window offsets since the last ACTION_DOWN, applied to each copied event.
     */
    private int nestedOffsetY;

    public X5WebView(Context context) {
        super(context);
        initView();
    }


    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initView();
    }


    private void initView() {

        initWebSettings();

        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // childHelper must exist before setNestedScrollingEnabled, which this class overrides to
        // call it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        // Turns off the view's own overscroll effect.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean returnValue = false;

        // The copy is offset instead of the original, so the caller's event is left untouched.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) ev.getY();
        // Applies the accumulated offset to the copy.
        event.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; for example, last 500 and current 480 give
                // 20.
                int deltaY = lastMotionY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                int oldY = getScrollY();
                lastMotionY = eventY - scrollOffset[1];
                // Scroll cannot go below 0: at oldY 0 with deltaY -30, newScrollY is 0, dyConsumed
                // is 0 and dyUnconsumed is -30.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                // Only downward drags, with deltaY below 0, offer the leftover distance to the
                // parent.
                if (deltaY < 0) {
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                        lastMotionY -= scrollOffset[1];
                        event.offsetLocation(0, scrollOffset[1]);
                        nestedOffsetY += scrollOffset[1];
                    }
                }
                // The adjusted copy, not the original, goes to the WebView's own intercept logic.
                returnValue = super.onInterceptTouchEvent(event);
                event.recycle();
                break;

            case MotionEvent.ACTION_DOWN:
                lastMotionY = eventY;
                // Registers a vertical nested scroll with a parent that accepts it, so later move
                // steps can dispatch to it.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                returnValue = super.onInterceptTouchEvent(ev);
                break;

            // A second finger, a release or a cancel ends the nested scroll.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                returnValue = super.onInterceptTouchEvent(ev);
                break;
            // Other actions return false without reaching the superclass.
            default:
                break;
        }
        return returnValue;
    }

    /**
     * The NestedScrollingChild methods below only forward to childHelper.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);

    }

    /**
     * webView的合理化设置
     */
    private void initWebSettings() {
        // Config webview
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Fixes text zoom at 100 percent.
        webSetting.setTextZoom(100);
        //可以缩放，设置支持缩放,设置缩放控件
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSetting.setDisplayZoomControls(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据
        webSetting.setDomStorageEnabled(true); //H5的缓存打开,本地存储

        webSetting.setDatabaseEnabled(true);   //可以读取数据库
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH); //渲染优先级
        webSetting.setAllowFileAccess(false);    // no file:// pages are shown here
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);       // 加载图片信息
        webSetting.setDefaultTextEncodingName("utf-8");//设置编码格式

        // An https page loads no http scripts or resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // setAcceptThirdPartyCookies needs API 21, which this check guarantees.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // tbs内核扩展设置
        IX5WebSettingsExtension ext = this.getSettingsExtension();
        // The extension can be null, so the X5-only settings are applied only when it is present.
        if (ext != null) {
            ext.setAcceptCookie(true);
            ext.setContentCacheEnable(true);
        }
    }


    /**
     * 初始化TBS浏览环境
     *
     * @param applicationContext 全局context
     */
    public static void initTBSSdk(Context applicationContext, final MmzInitCallback callback) {
        // The result arrives later through the PreInitCallback, not when this method returns.
        QbSdk.initX5Environment(applicationContext,
                new QbSdk.PreInitCallback() {

                    @Override
                    public void onViewInitFinished(boolean finished) {
                        //x5是否初始化成功的状态回调回来,如果初始化成X5则finished为true
                        Logger3.logInfo("Acme.BaseApp", " initX5 is " + finished);

                        // Reports under the INIT_X5WEBVIEW key; callback must not be null.
                        callback.onCallback(MmzConstants.INIT_X5WEBVIEW, finished);
                    }

                    @Override
                    public void onCoreInitFinished() {
                    }
                });
    }
}
