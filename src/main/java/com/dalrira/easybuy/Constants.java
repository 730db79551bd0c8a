/*
 * Gathers the app's shared keys and codes in one interface: service intent actions, statistics
 * parameter names with their allowed values, permission request codes paired with permission
 * arrays, list view types and load results, mall identifiers and package names, event names, and
 * size and time units. The debug flags and TAG are computed once, when the interface is
 * initialized. TAG takes the first four characters of BuildConfig.VERSION_NAME, so
 * "1.10.0100(SL)..." gives "EasyBuy_1.10", and a version name shorter than four characters would
 * throw during initialization.
 */
package com.dalrira.easybuy;

import android.Manifest;
import android.util.Log;

/**
 * 常量定义接口
 */

public interface Constants {

    /** 调试日志开关 */
    public static final boolean DBG = Log.isLoggable("easy_buy", Log.VERBOSE);
    /**
     * Uses its own log tag, separate from DBG; like DBG it is read once, so a later change to the
     * tag's log level is not seen by this process.
     */
    public static final boolean DBG_ALI = Log.isLoggable("easy_buy_ali", Log.VERBOSE);

    /** TAG */
    // 日志标签，拼接版本号前缀
    public static final String TAG = "EasyBuy_" + BuildConfig.VERSION_NAME.substring(0, 4);

    /** 应用key */
    String APP_KEY = "YOUR_APP_KEY" ;

    // AppName，暂用于上报统计
    public static final String APP_NAME = "EasyBuy" ;
    // 版本号
    public static final String APP_VERSION = "1.0.0" ;

    /** Service 的 intent action */
    String SERVICE_INTENT_ACTION = "service_intent_action" ;
    /** 记录商品信息 */
    String ACTION_RECORD_GOODS = "record_goods" ;

    /** 清除商品信息 */
    String ACTION_CLEAR_GOODS = "clear_goods" ;
    /** 更新最近商品分享状态，是否弹出窗口或被关闭 */
    String ACTION_UPDATE_GOODS_SHOWN_STATUS = "update_goods_shown_status" ;
    /** 收到远程定制关开信息 */
    String ACTION_RECEIVE_REMOTE_CONFIG_OFF = "receive_remote_config_off" ;

    /** 展示最近分享的商品列表 */
    String ACTION_SHOW_RECENT_LIST = "show_recent_list" ;

    /** 取消展示窗口任务 */
    String ACTION_CANCEL_SHOW_TASK = "cancel_show_task" ;

    // ====== 用于埋点的变量 ======= //

    String PARAMETER_CHANNEL = "channel" ;
    /**
     * Parameter names attached to statistics reports.
     */
    String PARAMETER_CITY_CODE = "city_code" ;
    String PARAMETER_MODE = "mode" ;
    String PARAMETER_ANDROID_VERSION = "android_version" ;
    String PARAMETER_APP_VERSION = "app_version" ;
    String PARAMETER_M1 = "m1" ;
    // 上次弹窗时间
    String PARAMETER_TB_LAST_POPU_WINDOW_TIME = "tb_last_popu_window_time" ;
    /**
     * Same kind of key as the Taobao one above, for the JD popup time.
     */
    String PARAMETER_JD_LAST_POPU_WINDOW_TIME = "jd_last_popu_window_time" ;
    String PARAMETER_TRANSPARENT = "transparent" ;

    /**
     * Plain string values for the recent-goods feature; one names a service recommendation and
     * three name user actions.
     */
    String RECENT_GOODS_SERVICE_RECOMMEND = "service_recommend" ;
    String RECENT_GOODS_USER_SLIDE = "user_slide" ;
    String RECENT_GOODS_USER_CLOSE_WINDOW = "user_close_window" ;
    String RECENT_GOODS_USER_CLICK_FLOATING = "user_click_floating" ;


    /**
     * Keys under which values are placed in statistics reports.
     */
    String KEY_TIMESTAMP = "timestamp" ;
    String KEY_SOURCE = "source" ;
    /** 命令 */
    String KEY_CMD = "cmd" ;
    /** 打开方式  1-webview  2-浏览器  3-deeplink */
    String KEY_OPEN_WAY = "openWay" ;
    String KEY_RESULT  ="result" ;
    String KEY_ENTER_WAY  ="enterWay" ;
    /**
     * Holds the same string as KEY_RESULT, so both write the same entry when put into one map.
     */
    String KEY_RESULT_2  ="result" ;
    String KEY_CATEGORY  ="category" ;
    String KEY_WAY = "way" ;
    String KEY_POSITION = "position" ;
    String KEY_OPERATION = "operation" ;
    String KEY_URL = "url" ;
    String KEY_MALL = "mall" ;
    String KEY_CODE = "code" ;
    String KEY_MSG = "msg" ;
    String KEY_NODE = "node" ;
    String KEY_BOOT_TIME = "BootTime" ;
    String KEY_IS_NEW_BOOT = "isNewBoot" ;
    String KEY_PAGE = "page" ;
    String KEY_APP_NODE = "app_node" ;
    String KEY_APP_PACKAGE = "app_package" ;
    /**
     * Keys for the start and end time of a coupon.
     */
    String KEY_COUPON_START_TIME = "key_coupon_start_time" ;
    String KEY_COUPON_END_TIME = "key_coupon_end_time" ;
    /** 商品ID */
    String KEY_GOODS_ID = "goods_id" ;
    /** value范围为:success/failed */
    String SUCCESS = "success";
    /**
     * Together with SUCCESS, these are the only two values described for a result.
     */
    String FAILED = "failed";
    /** value范围为:on/off 表示开或关 */
    String KEY_SWITCH = "switch";
    /**
     * Values for KEY_SWITCH.
     */
    String SWITCH_ON = "on";
    String SWITCH_OFF = "off";
    /** value值范围为:activity的onCreate/onPause/onResume */
    String KEY_ACTIVITY_LIFECYCLE_NODE = "lifecycle_node";
    /**
     * Values for KEY_ACTIVITY_LIFECYCLE_NODE, spelled exactly like the Activity callback names.
     */
    String ACTIVITY_LIFECYCLE_ONCREATE = "onCreate";
    String ACTIVITY_LIFECYCLE_ONPAUSE = "onPause";
    String ACTIVITY_LIFECYCLE_ONRESUME = "onResume";
    String KEY_MODEL = "model" ;
    String KEY_COUNT = "count" ;
    String KEY_SDK = "sdk" ;
    /** 返回的错误信息 */
    String RESULT_ERRMSG = "errMsg";

    /** 来源 */
    String SOURCE_LIST = "list" ;
    /**
     * Further source values, read under KEY_SOURCE.
     */
    String SOURCE_COUPON = "coupon" ;
    String SOURCE_SIMILAR = "similar" ;
    String SOURCE_SHARE = "share" ;
    String SOURCE_TBK = "tbk" ;
    String SOURCE_MMZ = "mmz" ;
    String SOURCE_DEEPLINK = "deeplink" ;
    /**
     * Sits among the source values but is named like a key.
     */
    String GOODS_DETAIL_CALLER = "goods_detail_caller" ;
    String SOURCE_DIALOG = "dialog" ;

    /**
     * Integer enter-way values, starting at 1.
     */
    int ENTER_WAY_ACTIVE = 1 ;
    int ENTER_WAY_PASSIVE = 2 ;

    /** 自动/手动 */
    int WAY_AUTO = 1 ;
    /**
     * Pairs with WAY_AUTO; the two codes are 1 and 2.
     */
    int WAY_MANUAL = 2 ;

    /** 应用节点 */
    String APP_NODE_APPLICATION = "Application" ;
    String APP_NODE_MAIN = "Main" ;
    String APP_NODE_DETAIL = "Detail" ;

    // ====== 用于前端显示的变量 ====== //
    /** 无优惠券信息、未扫描、已扫描并查找附件券，但无券  */
    int NO_COUPON_INFO = 0 ;
    /** 有优惠券信息  */
    int COUPON_VALID = 1 ;
    /** 优惠券无效 */
    int COUPON_INVALID = -1 ;

    /** 优惠券金额 */
    String COUPON_VALUE = "coupon_value" ;

    /**
     * Both pairs use 0 and 1, so a stored number alone does not say which flag it is; the field
     * that holds it decides.
     */
    int RECENT_GOODS_NO_COUPON = 0 ;
    int RECENT_GOODS_HAS_COUPON = 1 ;
    int RECENT_GOODS_NO_SHOWN = 0 ;
    int RECENT_GOODS_HAS_SHOWN = 1 ;

    // initSuccess
    String KEY_INIT_SUCCESS = "initSuccess";
    // aliveTime 存活时长
    String KEY_ALIVE_TIME = "aliveTime";

    /**
     * Key for the caller of a page or action.
     */
    String KEY_CALLER = "caller" ;

    /**
     * Request code for asking for storage and location together; the single-permission codes
     * follow as 101 to 103.
     */
    int REQ_PERMS_WRITE_SD_AND_LOCATION = 100 ;

    /**
     * Each code has a matching array below; a permission result is matched back to its request by
     * this code.
     */
    int REQ_PERM_WRITE_SD = 101 ;
    int REQ_PERM_LOCATION = 102 ;
    int REQ_PERM_READ_PHONE = 103 ;

    /** 用户已授权 */
    int USER_GRANTED = 3 ;

    /**
     * final fixes only the array reference; writing into an element changes it for every user of
     * the constant.
     */
    String[] PERMS_WRITE_SD_AND_LOCATION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    } ;

    /**
     * Single-permission arrays matching the 101, 102 and 103 request codes.
     */
    String[] PERM_WRITE_SD = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    } ;
    /**
     * Location only, paired with REQ_PERM_LOCATION.
     */
    String[] PERM_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION
    } ;
    /**
     * Phone state only, paired with REQ_PERM_READ_PHONE.
     */
    String[] PERM_READ_PHONE = {
            Manifest.permission.READ_PHONE_STATE
    } ;

    /**
     * 手机淘宝包名
     */
    String TAOBAO_PACKAGE_NAME = "com.taobao.taobao" ;
    /**
     * 手机淘宝application
     */
    String TAOBAO_APPLICATION = "android.taobao.atlas.startup.AtlasBridgeApplication" ;
    /**
     * 手机淘宝主activity
     */
    String TAOBAO_MAIN_ACTIVITY = "com.taobao.tao.homepage.MainActivity3" ;

    /**
     * 天猫包名
     */
    String TMALL_PACKAGE_NAME = "com.tmall.wireless" ;
    /**
     * 天猫主activity
     */
    String TMALL_MAIN_ACTIVITY = "com.tmall.wireless.maintab.module.TMMainTabActivity" ;

    /**
     * 京东包名
     */
    String JD_PACKAGE_NAME = "com.jingdong.app.mall" ;

    String SYS_QS = "SysQS" ;

    /**
     * 无障碍提示弹框次数
     */
    String ACCESSIBILITY_TIPS_COUNT = "accessibility_tips_count";

    /**
     * 无障碍提示弹框间隔
     */
    int ACCESSIBILITY_TIPS_INTERVAL = 3 ;

    /** 加载更多footer */
    int VIEW_TYPE_LOAD_MORE_FOOTER = -1 ;

    /** 应用导航*/
    int VIEW_TYPE_BANNER_AREA = 0 ;
    /**
     * View types 0 to 4, plus -1 for the load-more footer, are kept distinct so one adapter can
     * tell each row kind apart.
     */
    int VIEW_TYPE_GRID_AREA = 1 ;
    int VIEW_TYPE_GUIDE_AREA = 2 ;
    int VIEW_TYPE_GOODS_AREA = 3 ;
    int VIEW_TYPE_HEADER = 4 ;

    /** 商品信息*/
    int VIEW_TYPE_GOODS_INFO = 2001 ;
    /** 近期走势*/
    int VIEW_TYPE_PRICE_TREND = 2002 ;
    /** 相似商品标题*/
    int VIEW_TYPE_SIMILAR_TITLE = 2003 ;
    /** 相似商品*/
    int VIEW_TYPE_SIMILAR_GOODS = 2004 ;


    /**
     * Load modes for a list: first load, refresh, or loading the next page.
     */
    int TYPE_INIT = 0 ;
    int TYPE_REFRESH = 1 ;
    int TYPE_LOAD_MORE = 2 ;

    /** 请求结果码 */
    int RESULT_CODE_SUCCESS = 1 ;
    /**
     * Positive means data came back, 0 means the end was reached, and negative values mark
     * failures such as an exception or no network.
     */
    int RESULT_CODE_NO_MORE_DATA = 0 ;
    int RESULT_CODE_REQUEST_EXCEPTION = -1 ;
    int RESULT_CODE_NO_NETWORK_CONNECT = -2 ;

    /** 三方商城标识 */
    String MALL_TAOBAO = "taobao" ;//淘宝
    /**
     * Mall identifiers compared as strings.
     */
    String MALL_TMALL = "tmall";//天猫
    String MALL_JD = "jd" ;//京东

    /**
     * A second identifier for JD beside "jd"; comparing against one string does not match the
     * other.
     */
    String MALL_JINGDONG = "jingdong";//京东

    /** 商品类型 */
    String GOODS_TYPE = "goods_type" ;
    /**
     * Integer goods types stored under GOODS_TYPE.
     */
    int GOODS_TAOBAO = 0 ;
    int GOODS_TMALL = 1 ;

    /**
     * The numeric values carried under KEY_OPEN_WAY.
     */
    int OPEN_TYPE_WEB_VIEW = 1 ;
    int OPEN_TYPE_BROWSER = 2 ;
    int OPEN_TYPE_DEEP_LINK = 3 ;

    /**
     * Operation-area codes 1 to 4; OPERATION_GIFT continues the sequence with 5.
     */
    int OPERATION_BANNER = 1 ;
    int OPERATION_GRID = 2 ;
    int OPERATION_GUIDE_1 = 3 ;
    int OPERATION_GUIDE_2 = 4 ;

    /** 点击应用导航入口dialog*/
    int OPERATION_GIFT = 5 ;

    /**
     * Page codes, numbered from 1.
     */
    int PAGE_MAIN = 1 ;
    int PAGE_GRAB = 2 ;
    int PAGE_SEARCH = 3 ;
    int PAGE_MIDDLE = 4 ;

    /** 中间页点击位置 */
    int MIDDLE_POS_BANNER = 1 ;
    /**
     * Middle-page click positions continue from MIDDLE_POS_BANNER up to 6.
     */
    int MIDDLE_POS_PRICE_TREND = 2 ;
    int MIDDLE_POS_DISCOUNT_LIST = 3 ;
    int MIDDLE_POS_GO_SEE = 4 ;
    int MIDDLE_POS_COUPONS = 5 ;
    int MIDDLE_POS_SHARE = 6 ;

    /** 记录最近分享商品的列表 */
    String KEY_RECENT_GOODS_LIST = "recent_goods_list" ;

    /**
     * Failure reasons are negative and reported under FAILED_REASON.
     */
    int FAIL_REASON_COVER = -1 ;

    int FAIL_REASON_USER_CANCEL = -2 ;

    /**
     * Key under which the negative failure-reason codes above are reported.
     */
    String FAILED_REASON = "failReason" ;

    /**
     * Event names are CamelCase strings ending in "Event"; each is the name under which one
     * statistics event is reported.
     */
    String ADDITIONAL_GOODS_RESULT_EVENT = "AdditionalGoodsResultEvent" ;
    String NEW_COUPON_WINDOW_CLICK_EVENT = "NewCouponWindowClickEvent" ;
    String MAIN_UI_ENTER_EVENT = "MainUiEnterEvent" ;
    String MAIN_UI_EXIT_EVENT = "MainUiExitEvent" ;
    String RECENT_GOODS_WINDOW_CLICK_EVENT = "RecentGoodsWindowClickEvent" ;
    String RECENT_GOODS_WINDOW_SHOW_EVENT = "RecentGoodsWindowShowEvent" ;
    String RECENT_GOODS_WINDOW_SHOW_TYPE = "show_type" ;
    /**
     * App lifecycle and initialization events; the init-failure names cover OkHttp, the X5
     * WebView, the Ali SDK, JD Kepler and the MMZ template.
     */
    String QUIT_POPUP_WINDOW_EVENT = "QuitPopupWindowEvent" ;
    String APP_MAIN_PROCESS_STARTUP_EVENT = "AppMainProcessStartupEvent" ;
    String APP_ALIVE_TIME_EVENT = "AppAliveTimeEvent" ;
    String REQUEST_RECENT_GOODS_INFO_EVENT = "RequestRecentGoodsInfoEvent" ;
    String REQUEST_RECENT_GOODS_INFO_RESULT_EVENT = "RequestRecentGoodsInfoResultEvent" ;
    String OKHTTP_INIT_FAILED_EVENT = "OkHttpInitFailedEvent" ;
    String X5WEBVIEW_INIT_FAILED_EVENT = "X5WebViewInitFailedEvent" ;
    String ALI_INIT_FAILED_EVENT = "AliInitFailedEvent" ;
    String JDKEPLER_INIT_FAILED_EVENT = "JdKeplerInitFailedEvent" ;
    String MMZ_TEMPLATE_INIT_FAILED_EVENT = "MmzTemplateInitFailedEvent" ;
    String DISPATCH_EVENT_ACTIVITY_EVENT = "DispatchEventActivityEvent" ;
    String DEEP_LINK_INTERFACE_ACTIVITY_EVENT = "DeepLinkInterfaceActivityEvent" ;
    String DEEP_LINK_EVENT = "DeepLinkEvent" ;
    String RECORD_SWITCH_EVENT = "RecordSwitchEvent" ;
    String GUIDE_USER_OPEN_ACCESSIBILITY_DIALOG_CLICK_EVENT = "GuideUserOpenAccessibilityDialogClickEvent" ;
    String SD_CARD_PERMISSION_EVENT = "SdCardPermissionEvent" ;
    String GUIDE_USER_OPEN_ACCESSIBILITY_DIALOG_SHOW_EVENT = "GuideUserOpenAccessibilityDialogShowEvent" ;
    /**
     * The one name in this block without the "Event" suffix.
     */
    String GET_GOODS_INFO_FROM_DATABASE = "GetGoodsInfoFromDatabase" ;
    String COUPON_FLOATING_BUTTON_CLICK_EVENT = "CouponFloatingButtonClickEvent" ;
    String RECENT_GOODS_FLOATING_BUTTON_CLICK_EVENT = "RecentGoodsFloatingButtonClickEvent" ;
    String COUPON_CLICK_EVENT = "CouponClickEvent" ;
    String RECENT_GOODS_FLOATING_BUTTON_SHOW_EVENT = "RecentGoodsFloatingButtonShowEvent" ;
    String COUPON_FLOATING_BUTTON_SHOW_EVENT = "CouponFloatingButtonShowEvent" ;
    String COUPON_SHOW_EVENT = "CouponShowEvent" ;
    String NEW_COUPON_SHOW_EVENT = "NewCouponShowEvent" ;
    String COUPON_FLOATING_CLICK_EVENT = "CouponFloatingClickEvent" ;
    String THIRD_PARTY_MALL_MAIN_CREATE_EVENT = "ThirdPartyMallMainCreateEvent" ;
    String RESOLVE_URL_FAILED_EVENT = "ResolveUrlFailedEvent" ;
    /**
     * These six values name the case in which resolving a URL failed; they carry no "Event" suffix
     * and serve as labels for RESOLVE_URL_FAILED_EVENT.
     */
    String RESOLVE_URL_CASE_GOODS_DETAILS = "GoodsDetails" ;
    String RESOLVE_URL_CASE_CATEGORY_LIST = "categoryList" ;
    String RESOLVE_URL_CASE_DISCOUNT_LIST = "discountList" ;
    String RESOLVE_URL_CASE_PARSE_REDIRECT_URL = "ParseRedirectUrl" ;
    String RESOLVE_URL_CASE_CATEGORY_GOODS_LIST = "categoryGoodsList" ;
    String RESOLVE_URL_CASE_SEARCH_DISCOUNT_LIST = "searchDiscountList" ;
    String ENTER_THIRD_PARTY_MALL_MAIN_EVENT = "EnterThirdPartyMallMainEvent" ;
    String ENTER_THIRD_PARTY_MALL_DETAIL_EVENT = "EnterThirdPartyMallDetailEvent" ;
    /**
     * Several events have a NEW_ twin with a "New" prefixed name, so both names can be reported
     * separately.
     */
    String NEW_ENTER_THIRD_PARTY_MALL_DETAIL_EVENT = "NewEnterThirdPartyMallDetailEvent" ;
    String COMPARISON_PAGE_CLICK_EVENT = "ComparisonPageClickEvent" ;
    String COMPARISON_PAGE_SHOW_EVENT = "ComparisonPageShowEvent" ;
    String MIDDLE_PAGE_CLICK_EVENT = "MiddlePageClickEvent" ;
    String MIDDLE_PAGE_SHOW_EVENT = "MiddlePageShowEvent" ;
    String GET_THIRD_PARTY_MALL_GOODS_ID_EVENT = "GetThirdPartyMallGoodsIdEvent" ;
    String GET_THIRD_PARTY_MALL_GOODS_TITLE_EVENT = "GetThirdPartyMallGoodsTitleEvent" ;
    String REQUEST_GOODS_INFO_FROM_MMZ_EVENT = "RequestGoodsInfoFromMmzEvent" ;
    String NEW_REQUEST_GOODS_INFO_FROM_MMZ_EVENT = "NewRequestGoodsInfoFromMmzEvent" ;
    String REQUEST_GOODS_INFO_RESULT_FROM_MMZ_EVENT = "RequestGoodsInfoResultFromMmzEvent" ;
    String NEW_REQUEST_GOODS_INFO_RESULT_FROM_MMZ_EVENT = "NewRequestGoodsInfoResultFromMmzEvent" ;
    /**
     * Event names whose values start with "BlackMagic".
     */
    String BLACK_MAGIC_START_APP_EVENT = "BlackMagicStartAppEvent" ;
    String BLACK_MAGIC_REQUEST_COUPON_EVENT = "BlackMagicRequestCouponEvent" ;
    String BLACK_MAGIC_BROADCAST_EVENT = "BlackMagicBroadcastEvent" ;
    String SCAN_SWITCH_EVENT = "ScanSwitchEvent" ;
    String NEW_SCAN_SWITCH_EVENT = "NewScanSwitchEvent" ;
    /**
     * Refresh events at global and list level.
     */
    String REFRESH_COUNT_EVENT = "RefreshCountEvent" ;
    String GLOBAL_REFRESH_EVENT = "GlobalRefreshEvent" ;
    String LIST_REFRESH_EVENT = "ListRefreshEvent" ;
    String GOODS_LIST_CLICK_EVENT = "GoodsListClickEvent" ;
    String GOODS_LIST_SHOW_EVENT = "GoodsListShowEvent" ;
    String OPERATING_AREA_CLICK_EVENT = "OperatingAreaClickEvent" ;
    /**
     * Click event for the search bar; this is the last plain event name before the floating-button
     * strings.
     */
    String SEARCH_BAR_CLICK_EVENT = "SearchBarClickEvent" ;

    /**
     * 悬浮窗按钮消失或缩小，按钮的隐藏或显示事件
     * HighVersion_ 表示高版本手机 LowVersion_ 表示低版本手机
     * FLOATING_BTN_SHOW_CASE_CLOSE_COUPON 表示关闭优惠券floatingButton
     * FLOATING_BTN_SHOW_CASE_SERVICE      表示服务器下发配置消失FloatingButton
     */
    String FLOATING_BTN_SHOW_HIGH_VER = "HighVersion_";
    /**
     * A version prefix is joined to a case name, for example "HighVersion_" + "CloseCouponWindow"
     * gives "HighVersion_CloseCouponWindow".
     */
    String FLOATING_BTN_SHOW_LOW_VER = "LowVersion_";
    String FLOATING_BTN_SHOW_CASE_CLOSE_COUPON = "CloseCouponWindow";
    String FLOATING_BTN_SHOW_CASE_SERVICE      = "CouponService";

    /** 应用升级 */
    String APP_UPGRADE = "AppUpgrade" ;
    /**
     * "way" and "result" are the same strings as KEY_WAY and KEY_RESULT, so they share entries
     * with those keys in one map.
     */
    String UPGRADE_WAY = "way" ;
    int UPGRADE_WAY_SILENT = 0 ;
    int UPGRADE_WAY_NORMAL = 1 ;
    String UPGRADE_RESULT = "result" ;
    int UPGRADE_RESULT_SUCCESS = 1 ;
    /**
     * Result codes for an upgrade: 1 for success and 2 for failure.
     */
    int UPGRADE_RESULT_FAIL = 2 ;

    /** tbk商品ID Key **/
    String GOODS_ID = "goods_id";

    /**
     * Sizes are counted in kilobytes: 1 KB, 1024 KB per MB, and 1024 × 1024 = 1,048,576 KB per GB.
     */
    long KB = 1L;
    long KB_MB = 1024L;
    long KB_GB = KB_MB*KB_MB;

    /** 时间单位(毫秒) */
    long UNIT_MILLI_SECOND = 1000L;
    /**
     * Built from the second: 60 × 1000 = 60000 for a minute and 60 × 60000 = 3600000 for an hour.
     */
    long UNIT_MILLI_MINUTE = 60000L;
    long UNIT_MILLI_HOUR = 3600000L;
    /**
     * Half a day is 12 × 3600000 = 43200000 ms.
     */
    long UNIT_MILLI_HALF_DAY = 43200000L;
    /**
     * A day is 24 × 3600000 = 86400000 ms.
     */
    long UNIT_MILLI_DAY = 86400000L;
}
