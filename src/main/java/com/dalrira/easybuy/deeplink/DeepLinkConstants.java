/*
 * Shared string keys for the deep-link flow: the accepted host and commands that DeepLinkUtils
 * checks against an incoming Uri, the JSON field names inside the base64 params, and the Intent
 * extra keys that DeepLinkInterfaceActivity and DispatchEventActivity pass along to later screens.
 */
package com.dalrira.easybuy.deeplink;

public interface DeepLinkConstants {

    /**
     * Deep link约定协议： host为com.qiku.easybuy，路径为easybuy命令，参数params=base64编码的Json串
     * Params Json串中各字段如下。
     *
     * command可供调用的命令
     **/
    String HOST = "com.dalrira.easybuy";      //host
    /**
     * Each command is matched case-insensitively against the Uri's first path segment; search and
     * goods_details also need fields in the decoded params, while index needs none.
     */
    String CMD_INDEX = "index";            //首页，不需要参数
    String CMD_SEARCH = "search";          //搜索，params中需包含"keyword"字段
    String CMD_GOODS_DETAILS = "goods_details"; //商品详情，params中需包含"goods_id"、"goods_type"字段

    /**
     * Name of the query parameter whose value is URL-safe base64 of a JSON object, parsed into
     * DeepLinkParamsEntity.
     */
    String PARAMS = "params";             //Deep Link中的参数
    String PARAM_KEYWORD = "keyword";       //关键字
    String PARAM_CATEGORY = "category";     //分类
    String PARAM_GOODS_ID = "goods_id";     //商品ID
    String PARAM_GOODS_NAME = "goods_name"; //商品名
    String PARAM_GOODS_URL = "goods_url";   //商品链接
    String PARAM_DATA_TYPE = "goods_type";   //商品类型
    String PARAM_SOURCE = "source";         //调用来源
    String PARAM_BEHAVIOR = "behavior";     //调用后执行的操作
    String PARAM_IS_AD = "is_ad";           //是否广告库进入的
    String PARAM_TIMESTAMP = "timestamp";   //时间戳
    String PARAM_COUPON_MONEY = "param_coupon_money";//优惠券金额

    String E_COMMERCE_SOURCE = "e_commerce_source";//淘宝和京东

    String EC_TAOBAO = "taobao";
    String EC_JD = "jd";
    String EC_TMALL = "tmall";

    /**
     * Boolean extra; when true, DispatchEventActivity takes the coupon route to the goods detail
     * page instead of the deep-link route.
     */
    String INTENT_KEY_IS_FROM_E_COMMERCE = "intent_key_is_from_e_commerce";

    String INTENT_KEY_IS_DEEP_LINK = "intent_key_is_deep_link";
    String INTENT_KEY_DEEP_LINK_URI = "intent_key_deep_link_uri";

    /**
     * Browse Action 所定义的Action动作
     */
    String ACTION_KEY = "action_key";//key
    String ACTION_PARITY = "parity";//比价
    String ACTION_DISPLAY = "display";//展示
    String ACTION_GRAB = "grab";//抢购
    String ACTION_START = "start";

    String HAS_FLAG_NEW_TASK = "has_flag_new_task";

    String E_COMMERCE_LAST_PAUSED_TIME = "e_commerce_last_paused_time";
    String E_COMMERCE_LAST_RESUMED_TIME = "e_commerce_last_resumed_time";
}
