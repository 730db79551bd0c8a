/*
 * Validates a deep-link Uri before any screen acts on it. The host must equal HOST, the first path
 * segment must be one of the three commands, and the optional params query value is base64-decoded
 * and parsed with Gson so that per-command required fields can be checked. Every rejection is
 * logged and returns false, so callers only need the boolean.
 */
package com.dalrira.easybuy.deeplink;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalrira.easybuy.utils.Logger;

import java.util.List;

public class DeepLinkUtils {
    private static final String TAG = "DeepLinkUtils";

    private DeepLinkUtils() {
    }

    /**
     * Uri字段示例如下
     * Path: index
     * LastPathSegment：index
     * Params：{
     * "action_key":"parity",
     * "source":"淘宝",
     * }
     */
    public static boolean shouldDeepLink(Uri uri) {
        if (uri == null) {
            Logger.w(TAG, "uri parameters is null");
            return false;
        }

        String host = uri.getHost();
        if (!DeepLinkConstants.HOST.equals(host)) {
            Logger.w(TAG, "uri host is illegal");
            return false;
        }

        // For a Uri with host com.dalrira.easybuy and path /search, the segments are [search] and
        // cmd is search; segments after the first are ignored.
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.isEmpty()) { //如果是没有参数的Deep Link，那么返回False！
            Logger.w(TAG, "uri path is null");
            return false;
        }

        String cmd = paths.get(0);
        if (!(DeepLinkConstants.CMD_INDEX.equalsIgnoreCase(cmd)
                || DeepLinkConstants.CMD_SEARCH.equalsIgnoreCase(cmd)
                || DeepLinkConstants.CMD_GOODS_DETAILS.equalsIgnoreCase(cmd))) {
            Logger.w(TAG, "uri cmd is illegal");
            return false;
        }

        String params = uri.getQueryParameter(DeepLinkConstants.PARAMS);
        try {
            DeepLinkParamsEntity entity = null;
            if (!TextUtils.isEmpty(params)) {
                // URL_SAFE decoding expects - and _ in place of + and /; malformed input throws
                // IllegalArgumentException, which the catch below turns into a rejection.
                String baseStr = new String(Base64.decode(params, Base64.URL_SAFE));  //URL安全和文件名安全
                Logger.d(TAG, baseStr);
                if (!TextUtils.isEmpty(baseStr)) {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    entity = gson.fromJson(baseStr, DeepLinkParamsEntity.class);
                }
            }

            // A missing or empty params value yields an empty entity, so index still passes while
            // search and goods_details fail their field checks below.
            if (entity == null) { entity = new DeepLinkParamsEntity(); }

            if (DeepLinkConstants.CMD_SEARCH.equalsIgnoreCase(cmd)) {
                if (TextUtils.isEmpty(entity.getKeyword())) {
                    Logger.w(TAG, "Search key word is null.");
                    return false;
                }
            } else if (DeepLinkConstants.CMD_GOODS_DETAILS.equalsIgnoreCase(cmd)) {
                // goods_details needs a positive id and a non-empty type; for example, goods_id 0
                // or a missing goods_type is rejected.
                if (entity.getGoodsId() <= 0 || TextUtils.isEmpty(entity.getGoodsType())) {
                    Logger.w(TAG, "Goods id or type is illegal.");
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage() + " Uri=" + uri.toString());
            return false;
        }
        return true;
    }
}
