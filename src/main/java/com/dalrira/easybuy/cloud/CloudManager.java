package com.dalrira.easybuy.cloud;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.db.entity.BannerInfo;
import com.dalrira.easybuy.data.db.entity.GridGuide;
import com.dalrira.easybuy.data.db.entity.ShoppingGuide;
import com.dalrira.easybuy.data.prefs.GiftBox;
import com.dalrira.easybuy.data.prefs.GiftBoxPrefs;
import com.dalrira.easybuy.data.prefs.RemoteConfig;
import com.dalrira.easybuy.data.prefs.RemoteConfigPrefs;
import com.dalrira.easybuy.data.prefs.UpgradeConfig;
import com.dalrira.easybuy.data.prefs.UpgradePrefs;
import com.dalrira.easybuy.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the app's operation config and stores it. A config Bundle holds, for each api filter
 * that was asked for, the JSON text of its answer: banner, grid and guide (rows of the home
 * page), giftBox, upgrade, and remoteConfig (a list of feature/value switches).
 */
public abstract class CloudManager {
    private static final String TAG = "CloudManager";
    public static final String API_BANNER = "banner";
    public static final String API_GRID = "grid";
    public static final String API_GUIDE = "guide";
    public static final String API_GIFT_BOX = "giftBox";
    public static final String API_UPGRADE = "upgrade";
    public static final String API_REMOTE_CONFIG = "remoteConfig";

    private final Gson mGson = new Gson();

    /** Asks for the config of apiFilters (null: everything the app shows). */
    public abstract void register(Context context, ArrayList<String> apiFilters);

    private <T> T read(Bundle bundle, String api, Type type) {
        String json = bundle != null ? bundle.getString(api) : null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.e(TAG, "bad " + api + " config: " + e.getMessage());
            return null;
        }
    }

    /** Stores the operation rows, the gift box and the upgrade config the Bundle holds. */
    protected void parseResponse(Bundle bundle, Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        List<BannerInfo> banners = read(bundle, API_BANNER, new TypeToken<List<BannerInfo>>() {}.getType());
        if (banners != null) {
            db.insertBannerInfo(banners);
        }
        List<GridGuide> grid = read(bundle, API_GRID, new TypeToken<List<GridGuide>>() {}.getType());
        if (grid != null) {
            db.insertGridGuide(grid);
        }
        List<ShoppingGuide> guides = read(bundle, API_GUIDE, new TypeToken<List<ShoppingGuide>>() {}.getType());
        if (guides != null) {
            db.insertShoppingGuide(guides);
        }
        GiftBox giftBox = read(bundle, API_GIFT_BOX, GiftBox.class);
        if (giftBox != null) {
            GiftBoxPrefs.saveGiftBox(context, giftBox);
        }
        UpgradeConfig upgrade = read(bundle, API_UPGRADE, UpgradeConfig.class);
        if (upgrade != null) {
            UpgradePrefs.saveUpgradeConfig(context, upgrade);
        }
    }

    /**
     * Stores the remote switches the Bundle holds. With reset, each switch the answer does not
     * name goes back to its default.
     */
    protected void parseResponseRemoteConfig(Bundle bundle, Context context, boolean reset) {
        RemoteConfigPrefs prefs = RemoteConfigPrefs.getInstance(context);
        List<RemoteConfig> configs = read(bundle, API_REMOTE_CONFIG, new TypeToken<List<RemoteConfig>>() {}.getType());
        List<String> features = new ArrayList<>();
        if (configs != null) {
            for (RemoteConfig config : configs) {
                prefs.saveConfigData(config);
                features.add(config.getFeature());
            }
        }
        if (reset) {
            prefs.resetRemoteConfig(features.contains(RemoteConfigPrefs.RECORD_SWITCH),
                    features.contains(RemoteConfigPrefs.SCAN_SWITCH),
                    features.contains(RemoteConfigPrefs.VALID_TIME),
                    features.contains(RemoteConfigPrefs.WINDOW_INTERVAL));
        }
    }
}
