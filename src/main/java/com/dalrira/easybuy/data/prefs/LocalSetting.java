/*
 * Keeps a shared handle on the private preferences file local_setting and offers typed save and
 * read helpers for any key. Each save opens its own editor and applies it, and each read supplies
 * a fixed default when the key is absent.
 */
package com.dalrira.easybuy.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一些需要保存在本地的设置值
 */
public class LocalSetting {
    private static final String LOCAL_SETTING = "local_setting";
    /**
     * Key name callers can pass to the generic helpers; nothing in this class reads it directly.
     */
    public static final String PERMISSION_STATE = "permission_state"; //权限状态

    private SharedPreferences mSp;
    private static LocalSetting sInstance;

    /**
     * Uses the application context so the shared instance does not keep the caller's Activity
     * alive.
     */
    private LocalSetting(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(LOCAL_SETTING, Context.MODE_PRIVATE);
    }

    /**
     * The first call creates the instance; the context passed on later calls is ignored.
     */
    public static LocalSetting getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalSetting(context);
        }
        return sInstance;
    }

    public void saveStringValue(String key, String value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringValue(String key) {
        return mSp.getString(key, "");
    }

    public void saveLongValue(String key, long value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Defaults to 0, so a stored 0 and an absent key read the same.
     */
    public long getLongValue(String key) {
        return mSp.getLong(key, 0);
    }

    /**
     * Defaults to -1, which lets callers tell an absent key from a stored 0.
     */
    public long getLongValueDefaultDegativeOne(String key) {
        return mSp.getLong(key, -1);
    }

    public void saveIntValue(String key, int value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Defaults to -1 when the key is absent.
     */
    public int getIntValue(String key) {
        return mSp.getInt(key, -1);
    }
}
