/*
 * Persists a GiftBox into the private preferences file gift_box. saveGiftBox copies the open type
 * and three URLs into one editor and commits them together with apply.
 */
package com.dalrira.easybuy.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class GiftBoxPrefs {

    public static final String GIFT_BOX = "gift_box";
    public static final String OPEN_TYPE = "open_type";
    public static final String IMAGE_URL = "img_url";
    public static final String GIFT_URL = "gift_url";
    public static final String DEEP_LINK_URL = "deep_link_url";

    public static void saveGiftBox(Context context, GiftBox config) {
        SharedPreferences sp = context.getSharedPreferences(GIFT_BOX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(OPEN_TYPE, config.getOpenType());
        editor.putString(IMAGE_URL, config.getImgUrl());
        // The landing URL goes under the key gift_url, so readers must use GIFT_URL to find it.
        editor.putString(GIFT_URL, config.getLandingUrl());
        editor.putString(DEEP_LINK_URL, config.getDeepLinkUrl());
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new values.
        editor.apply();
    }

}
