/*
 * Packs the arguments of each call into a new HashMap under fixed string keys and hands that map,
 * a fixed event-name string and the application context to c_2.a. Calls with nothing to report
 * pass only the context and the name. Every method is static and builds its map locally, so the
 * class holds no shared state and its methods need no call order. A null context throws a
 * NullPointerException at getApplicationContext before c_2.a is reached.
 */
package com.dalrira.easybuy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.b.a.b.c_2;

import java.util.HashMap;

/**
 * Each method swaps in context.getApplicationContext(), so c_2.a receives the application-wide
 * context rather than whatever Activity or Service the caller passed.
 */
public class StatsUtil {

    /**
     * The three int arguments are autoboxed to Integer values in a raw HashMap, under keys that
     * match the parameter names.
     */
    public static void statsOperatingAreaClickEvent(Context context, int operation, int position, int openWay) {
        // The map is raw rather than typed as HashMap<String, String> because it mixes boxed
        // numbers with keys; typed maps in this class appear only where every value is a String.
        HashMap map = new HashMap<>();
        map.put("operation", operation);
        map.put("position", position);
        map.put("openWay", openWay);
        c_2.a(context.getApplicationContext(), "OperatingAreaClickEvent", map);
    }

    /**
     * The parameter names do not match the keys: operation is stored as "source", position as
     * "page" and type as "category". Callers must pass values in the order of the keys, not the
     * names.
     */
    public static void statsGoodsListShowEvent(Context context, String operation, int position, int type) {
        HashMap map = new HashMap<>();
        map.put("source", operation);
        map.put("page", position);
        map.put("category", type);
        c_2.a(context.getApplicationContext(), "GoodsListShowEvent", map);
    }

    /**
     * This method uses the same key mapping as statsGoodsListShowEvent, with operation stored as
     * "source", position as "page" and type as "category"; only the event name differs.
     */
    public static void statsGoodsListClickEvent(Context context, String operation, int position, int type) {
        HashMap map = new HashMap<>();
        map.put("source", operation);
        map.put("page", position);
        map.put("category", type);
        c_2.a(context.getApplicationContext(), "GoodsListClickEvent", map);
    }

    /**
     * Both values go in unchecked, and HashMap accepts nulls, so a null source or caller reaches
     * c_2.a as a key with a null value.
     */
    public static void statsMiddlePageShowEvent(Context context, String source, String caller) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source);
        map.put("caller", caller);
        c_2.a(context.getApplicationContext(), "MiddlePageShowEvent", map);
    }

    /**
     * This is the only method here that drops an empty argument before the call; see the check on
     * caller below.
     */
    public static void statsMiddlePageClickEvent(Context context, int position, String caller) {
        HashMap map = new HashMap<>();
        map.put("position", position);
        // TextUtils.isEmpty is true for null and for a zero-length string. For example, (ctx, 3,
        // "") yields the map {position=3} with no caller key, while (ctx, 3, "home") yields
        // {position=3, caller=home}.
        if (!TextUtils.isEmpty(caller)) {
            map.put("caller", caller);
        }
        c_2.a(context.getApplicationContext(), "MiddlePageClickEvent", map);
    }

    /**
     * With nothing to record beyond the event itself, this method uses the two-argument form of
     * c_2.a and builds no map.
     */
    public static void statsComparisonPageShowEvent(Context context) {
        c_2.a(context.getApplicationContext(), "ComparisonPageShowEvent");
    }

    public static void statsComparisonPageClickEvent(Context context, String source) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source);
        c_2.a(context.getApplicationContext(), "ComparisonPageClickEvent", map);
    }

    /**
     * Five values go in one map; source is the only String, and the four ints are boxed.
     */
    public static void statsListRefreshEvent(Context context, String source, int result, int page, int way, int category) {
        HashMap map = new HashMap<>();
        map.put("source", source);
        map.put("result", result);
        map.put("page", page);
        map.put("way", way);
        map.put("category", category);
        c_2.a(context.getApplicationContext(), "ListRefreshEvent", map);
    }

    /**
     * The event name passed is "GlobalRefreshEvent", not the method's name, so anything matching
     * on names must use that string.
     */
    public static void statsGlobalListRefreshEvent(Context context, int result) {
        HashMap map = new HashMap<>();
        map.put("result", result);
        c_2.a(context.getApplicationContext(), "GlobalRefreshEvent", map);
    }

    public static void statsRefreshCountEvent(Context context, String source, int page, int category, int count) {
        HashMap map = new HashMap<>();
        map.put("source", source);
        map.put("page", page);
        map.put("category", category);
        map.put("count", count);
        c_2.a(context.getApplicationContext(), "RefreshCountEvent", map);
    }

    /**
     * The long is boxed to a Long under "aliveTime"; the time unit is whatever the caller
     * supplies, since no conversion is done here.
     */
    public static void statsAppAliveTimeEvent(Context context, long time) {
        HashMap map = new HashMap<>();
        map.put("aliveTime", time);
        c_2.a(context.getApplicationContext(), "AppAliveTimeEvent", map);
    }

    public static void statsSearchBarClickEvent(Context context) {
        c_2.a(context.getApplicationContext(), "SearchBarClickEvent");
    }

    public static void statsMainUiEnterEvent(Context context, int type) {
        HashMap map = new HashMap<>();
        map.put("enterWay", type);
        c_2.a(context.getApplicationContext(), "MainUiEnterEvent", map);
    }

    public static void statsMainUiExitEvent(Context context) {
        c_2.a(context.getApplicationContext(), "MainUiExitEvent");
    }

    public static void statsQuitPopupWindowEvent(Context context, int position) {
        HashMap map = new HashMap<>();
        map.put("position", position);
        c_2.a(context.getApplicationContext(), "QuitPopupWindowEvent", map);
    }

    public static void statsCouponShowEvent(Context context, String source) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source);
        c_2.a(context.getApplicationContext(), "CouponShowEvent", map);
    }

    public static void statsCouponClickEvent(Context context, int position, String source) {
        HashMap map = new HashMap<>();
        map.put("position", position);
        map.put("source", source);
        c_2.a(context.getApplicationContext(), "CouponClickEvent", map);
    }

    public static void statsDeepLinkEvent(Context context, String source, String cmd) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source);
        map.put("cmd", cmd);
        c_2.a(context.getApplicationContext(), "DeepLinkEvent", map);
    }

    /**
     * The event name is "AppUpgrade", without the Event suffix used elsewhere.
     */
    public static void statsUpgradeEvent(Context context, int way, int updateResult, int failReason) {
        HashMap map = new HashMap<>();
        map.put("way", way);
        map.put("result", updateResult);
        // failReason is included only when updateResult equals 2. For example, (ctx, 1, 2, 7)
        // sends {way=1, result=2, failReason=7}, while (ctx, 1, 0, 7) sends {way=1, result=0} and
        // the 7 is discarded.
        if (updateResult == 2) {
            map.put("failReason", failReason);
        }
        c_2.a(context.getApplicationContext(), "AppUpgrade", map);
    }

    public static void statsAppMainProcessStartupEvent(Context context){
        c_2.a(context.getApplicationContext(), "AppMainProcessStartupEvent");
    }
    /**
     * The success flag is a String passed through unchanged, not a boolean; code is boxed and msg
     * may be null.
     */
    public static void statsAliInitFailedEvent(Context context, String isInitSuccess, int code, String msg){
        HashMap map = new HashMap<>();
        map.put("initSuccess", isInitSuccess);
        map.put("code", code);
        map.put("msg", msg);
        c_2.a(context.getApplicationContext(), "AliInitFailedEvent", map);
    }
    /**
     * Unlike the Ali, Mmz and OkHttp variants, this one records only the initSuccess string, with
     * no code or message.
     */
    public static void statsJdKeplerInitFailedEvent(Context context, String isInitSuccess){
        HashMap<String, String> map = new HashMap<>();
        map.put("initSuccess", isInitSuccess);
        c_2.a(context.getApplicationContext(), "JdKeplerInitFailedEvent", map);
    }
    public static void statsMmzTemplateInitFailedEvent(Context context, String isInitSuccess, int code, String msg){
        HashMap map = new HashMap<>();
        map.put("initSuccess", isInitSuccess);
        map.put("code", code);
        map.put("msg", msg);
        c_2.a(context.getApplicationContext(), "MmzTemplateInitFailedEvent", map);
    }
    /**
     * This method builds the same three keys as statsAliInitFailedEvent; only the event name
     * separates the two.
     */
    public static void statsOkHttpInitFailedEvent(Context context, String isInitSuccess, int code, String msg){
        HashMap map = new HashMap<>();
        map.put("initSuccess", isInitSuccess);
        map.put("code", code);
        map.put("msg", msg);
        c_2.a(context.getApplicationContext(), "OkHttpInitFailedEvent", map);
    }
    /**
     * This method sends only initSuccess, as the JdKepler variant does.
     */
    public static void statsX5WebViewInitFailedEvent(Context context, String isInitSuccess){
        HashMap<String, String> map = new HashMap<>();
        map.put("initSuccess", isInitSuccess);
        c_2.a(context.getApplicationContext(), "X5WebViewInitFailedEvent", map);
    }

    public static void statsEnterThirdPartyMallDetailEvent(Context context, String mall){
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "EnterThirdPartyMallDetailEvent", map);
    }
    public static void statsGetThirdPartyMallGoodsTitleEvent(Context context, String mall){
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "GetThirdPartyMallGoodsTitleEvent", map);
    }
    /**
     * The parameter sswitch is stored under the key "switch".
     */
    public static void statsScanSwitchEvent(Context context, String sswitch){
        HashMap<String, String> map = new HashMap<>();
        map.put("switch", sswitch);
        c_2.a(context.getApplicationContext(), "ScanSwitchEvent", map);
    }
    public static void statsRequestGoodsInfoFromMmzEvent(Context context){
        c_2.a(context.getApplicationContext(), "RequestGoodsInfoFromMmzEvent");
    }

    public static void statsRequestGoodsInfoResultFromMmzEvent(Context context, String result){
        HashMap<String, String> map = new HashMap<>();
        map.put("result", result);
        c_2.a(context.getApplicationContext(), "RequestGoodsInfoResultFromMmzEvent", map);
    }

    public static void statsDispatchEventActivityEvent(Context context, String caller){
        HashMap<String, String> map = new HashMap<>();
        map.put("caller", caller);
        c_2.a(context.getApplicationContext(), "DispatchEventActivityEvent", map);
    }

    public static void statsDeepLinkInterfaceActivityEvent(Context context){
        c_2.a(context.getApplicationContext(), "DeepLinkInterfaceActivityEvent");
    }

    public static void statsBlackMagicBroadcastEvent(Context context, String mall, String node){
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        map.put("node", node);
        c_2.a(context.getApplicationContext(), "BlackMagicBroadcastEvent", map);
    }

    /**
     * The key "BootTime" starts with a capital letter, unlike every other key here, and keys are
     * case-sensitive. bootTime is boxed to a Long and isNewBoot stays a String.
     */
    public static void statsBlackMagicStartAppEvent(Context context, long bootTime, String isNewBoot){
        HashMap map = new HashMap<>();
        map.put("BootTime", bootTime);
        map.put("isNewBoot", isNewBoot);
        c_2.a(context.getApplicationContext(), "BlackMagicStartAppEvent", map);
    }

    public static void statsBlackMagicRequestCouponEvent(Context context, String mall){
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "BlackMagicRequestCouponEvent", map);
    }

    public static void statsCouponFloatingClickEvent(Context context, int position, String source) {
        HashMap map = new HashMap<>();
        map.put("position", position);
        map.put("source", source);
        c_2.a(context.getApplicationContext(), "CouponFloatingClickEvent", map);
    }

    /**
     * The int version goes under the key "sdk", not "version".
     */
    public static void statsSdCardPermissionEvent(Context context, int version, String model){
        HashMap map = new HashMap<>();
        map.put("sdk", version);
        map.put("model", model);
        c_2.a(context.getApplicationContext(), "SdCardPermissionEvent", map);
    }

    /**
     * The New-prefixed methods here mirror earlier ones with the same keys but separate event
     * names, so both forms can be sent side by side.
     */
    public static void statsNewEnterThirdPartyMallDetailEvent(Context context, String mall){
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "NewEnterThirdPartyMallDetailEvent", map);
    }
    public static void statsGetThirdPartyMallGoodsIdEvent(Context context, String mall){
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "GetThirdPartyMallGoodsIdEvent", map);
    }
    /**
     * As in statsScanSwitchEvent, sswitch is stored under "switch"; only the event name differs.
     */
    public static void statsNewScanSwitchEvent(Context context, String sswitch){
        HashMap<String, String> map = new HashMap<>();
        map.put("switch", sswitch);
        c_2.a(context.getApplicationContext(), "NewScanSwitchEvent", map);
    }
    public static void statsNewRequestGoodsInfoFromMmzEvent(Context context){
        c_2.a(context.getApplicationContext(), "NewRequestGoodsInfoFromMmzEvent");
    }

    public static void statsNewRequestGoodsInfoResultFromMmzEvent(Context context, String result){
        HashMap<String, String> map = new HashMap<>();
        map.put("result", result);
        c_2.a(context.getApplicationContext(), "NewRequestGoodsInfoResultFromMmzEvent", map);
    }


    public static void statsNewCouponShowEvent(Context context, String mall){
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "NewCouponShowEvent", map);
    }

    /**
     * The boxed position and the String mall share one raw map.
     */
    public static void statsNewCouponWindowClickEvent(Context context, int position, String mall) {
        HashMap map = new HashMap<>();
        map.put("position", position);
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "NewCouponWindowClickEvent", map);
    }

    public static void statsCouponFloatingButtonShowEvent(Context context, String mall, String caller) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        map.put("caller", caller);
        c_2.a(context.getApplicationContext(), "CouponFloatingButtonShowEvent", map);
    }

    public static void statsCouponFloatingButtonClickEvent(Context context, String mall) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "CouponFloatingButtonClickEvent", map);
    }

    /**
     * entrance is stored under "msg", so the key name does not match what the caller passes.
     */
    public static void statsResolveUrlFailedEvent(Context context, String url, String entrance) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("msg", entrance);
        c_2.a(context.getApplicationContext(), "ResolveUrlFailedEvent", map);
    }

    public static void statsGuideUserOpenAccessibilityDialogShowEvent(Context context) {
        c_2.a(context.getApplicationContext(), "GuideUserOpenAccessibilityDialogShowEvent");
    }

    public static void statsGuideUserOpenAccessibilityDialogClickEvent(Context context, int position) {
        HashMap map = new HashMap<>();
        map.put("position", position);
        c_2.a(context.getApplicationContext(), "GuideUserOpenAccessibilityDialogClickEvent", map);
    }

    public static void statsThirdPartyMallMainCreateEvent(Context context, String mall) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "ThirdPartyMallMainCreateEvent", map);
    }

    public static void statsEnterThirdPartyMallMainEvent(Context context, String mall) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "EnterThirdPartyMallMainEvent", map);
    }

    /**
     * The argument goes under the same "switch" key that the scan-switch methods use.
     */
    public static void statsRecordSwitchEvent(Context context, String str) {
        HashMap<String, String> map = new HashMap<>();
        map.put("switch", str);
        c_2.a(context.getApplicationContext(), "RecordSwitchEvent", map);
    }

    /**
     * result is an int here, while the RequestGoodsInfoResult methods take a String result; both
     * use the key "result".
     */
    public static void statsGetGoodsInfoFromDatabase(Context context, int result) {
        HashMap map = new HashMap<>();
        map.put("result", result);
        c_2.a(context.getApplicationContext(), "GetGoodsInfoFromDatabase", map);
    }

    /**
     * Unlike the other no-parameter methods, this one passes an empty map to the three-argument
     * form of c_2.a instead of the two-argument form.
     */
    public static void statsRequestRecentGoodsInfoEvent(Context context) {
        HashMap<String, String> map = new HashMap<>();
        c_2.a(context.getApplicationContext(), "RequestRecentGoodsInfoEvent", map);
    }

    /**
     * A String result and a boxed int count share one raw map.
     */
    public static void statsRequestRecentGoodsInfoResultEvent(Context context, String result, int count) {
        HashMap map = new HashMap<>();
        map.put("result", result);
        map.put("count", count);
        c_2.a(context.getApplicationContext(), "RequestRecentGoodsInfoResultEvent", map);
    }

    /**
     * mall and caller are Strings and page is boxed into the same raw map; none is checked for
     * null or emptiness.
     */
    public static void statsRecentGoodsWindowShowEvent(Context context, String mall, int page, String caller) {
        HashMap map = new HashMap<>();
        map.put("mall", mall);
        map.put("page", page);
        map.put("caller", caller);
        c_2.a(context.getApplicationContext(), "RecentGoodsWindowShowEvent", map);
    }

    /**
     * This event carries the same mall and page keys as the show event above, but no caller.
     */
    public static void statsRecentGoodsWindowClickEvent(Context context, String mall, int page) {
        HashMap map = new HashMap<>();
        map.put("mall", mall);
        map.put("page", page);
        c_2.a(context.getApplicationContext(), "RecentGoodsWindowClickEvent", map);
    }

    /**
     * This method uses the same mall and caller pair as statsCouponFloatingButtonShowEvent.
     */
    public static void statsRecentGoodsFloatingButtonShowEvent(Context context, String mall, String caller) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        map.put("caller", caller);
        c_2.a(context.getApplicationContext(), "RecentGoodsFloatingButtonShowEvent", map);
    }

    public static void statsRecentGoodsFloatingButtonClickEvent(Context context, String mall) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mall", mall);
        c_2.a(context.getApplicationContext(), "RecentGoodsFloatingButtonClickEvent", map);
    }

    /**
     * This method sends the single boxed result under "result".
     */
    public static void statsAdditionalGoodsResultEvent(Context context, int result) {
        HashMap map = new HashMap<>();
        map.put("result", result);
        c_2.a(context.getApplicationContext(), "AdditionalGoodsResultEvent", map);
    }
}
