package com.minotor.mmzlibrary.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.minotor.mmzlibrary.baseui.ShopGoodsDetailActivity;
import com.minotor.mmzlibrary.baseui.X5WebView;
import com.minotor.mmzlibrary.http.HttpHelper;
import com.minotor.mmzlibrary.model.TemplateManager;
import com.minotor.mmzlibrary.util.AuthenticationUtil;
import com.minotor.mmzlibrary.util.Logger3;

/**
 * MMZ-Server api接口类
 */
public class MmzApiManager {

    private static String Tag = "Acme.MmzApiManager";

    /**
     * 全局初始化X5浏览器
     *
     * @param callback 初始化结果回调
     */
    public static void initX5WebView(Application application, final MmzInitCallback callback) {
        Logger3.logInfo(Tag, "initX5WebView");
        // The result comes back later through callback, with type MmzConstants.INIT_X5WEBVIEW and
        // the X5 ready flag.
        X5WebView.initTBSSdk(application.getApplicationContext(), callback);
    }

    /**
     * 全局http模块初始化
     *
     * @param callback 初始化结果回调
     */
    public static void initOKHttp(Application application, MmzInitFullCallback callback) {
        Logger3.logInfo(Tag, "initOKHttp");
        // Every init passes the application context, so the helpers never keep an Activity alive.
        HttpHelper.initOkHttp(application.getApplicationContext(), callback);
    }

    /**
     * 加载模版接口
     *
     * @param callback 初始化结果回调
     */
    public static void initTemplate(Application application, MmzInitFullCallback callback) {
        Logger3.logInfo(Tag, "initTemplate");
        // The outcome is reported through callback, not by a return value, so callers must wait
        // for it.
        TemplateManager.getInstance().init(application.getApplicationContext(), callback);

    }

    /**
     * 初始化京东sdk
     *
     * @param appKey    应用key
     * @param appSecret 应用secret
     * @param callback  初始化结果回调
     */
    public static void initKepler(Application application, String appKey, String appSecret, MmzInitCallback callback) {
        Logger3.logInfo(Tag, "initKepler");
        AuthenticationUtil.initKepler(application, appKey, appSecret, callback);
    }

    /**
     * 初始化阿里百川sdk
     *
     * @param appKey    应用key
     * @param appSecret 应用secret
     * @param mode      模式
     * @param callback  初始化结果回调
     */
    public static void initAlibc(Application application, String appKey, String appSecret, String mode, MmzInitFullCallback callback) {
        Logger3.logInfo(Tag, "initAlibc");
        AuthenticationUtil.initAlibc(application, appKey, appSecret, mode, callback);
    }

    /**
     * 关闭
     */
    public static void close() {
        Logger3.logInfo(Tag, "close");
        // Releases what AuthenticationUtil set up; call the init methods again before any further
        // jumps.
        AuthenticationUtil.destroy();
    }

    /**
     * 跳转至内置浏览器连接
     *
     * @param context
     * @param goodsurl 打开网页地址
     */
    public static void startWebView(Context context, String goodsurl) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
        Intent intent = new Intent();
        intent.setClass(context, ShopGoodsDetailActivity.class);
        // The extra key "goodsurl" must match the key the target activity reads.
        intent.putExtra("goodsurl", goodsurl);
        context.startActivity(intent);
    }

    /**
     * 设置是否显示log日志
     *
     * @param isLogable 是否显示
     */
    public static void setLoggable(boolean isLogable) {
        Logger3.setLogEnabled(isLogable);
    }

    /**
     * 京东跳转处理
     *
     * @param context           开始跳转的上下文
     * @param jumpUrl           跳转连接
     */
    public static void openJDUrlPage(Context context, String jumpUrl) {
        Logger3.logInfo(Tag, "openJDUrlPage url=" + jumpUrl);
        AuthenticationUtil.openJdUrlPage(context, jumpUrl);
    }

    /**
     * 淘宝，天猫跳转处理
     *
     * @param context           开始跳转的上下文
     * @param url               跳转连接
     * @param jumpType           跳转类型 MmzConstants.JUMP_TYPE_ID 通过商品id打开
     */
    public static void openAlibcUrlPage(Context context, String url,String mode, int jumpType) {
        // mode is passed through unchanged; MmzConstants.MODE_TMALL selects the tmall variant.
        Logger3.logInfo(Tag, "openAlibcUrlPage url=" + url);
        AuthenticationUtil.openAlibcUrlPage(context, url,mode, jumpType);
    }

    /**
     * 淘宝，天猫跳转处理
     *
     * @param context           开始跳转的上下文
     * @param url               跳转连接
     * @param jumpType           跳转类型
     */
    public static void openAlibcUrlPage(Context context, String url,int jumpType) {
        Logger3.logInfo(Tag, "openAlibcUrlPage url=" + url);
        // This overload forwards an empty mode; use the four-argument form to choose a mode.
        AuthenticationUtil.openAlibcUrlPage(context, url,"", jumpType);
    }
}
