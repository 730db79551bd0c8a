/*
 * Persists upgrade data in the private preferences file upgrade_setting in two separate steps. One
 * step stores the offered remote version and download URL, the other the downloaded APK URI and
 * its version. getUpgradeConfig merges both into one UpgradeConfig, but only when an offer is
 * newer than the running build.
 */
package com.dalrira.easybuy.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalrira.easybuy.BuildConfig;

public class UpgradePrefs {
    private static final String UPGRADE_SETTING = "upgrade_setting";
    private static final String REMOTE_VERSION = "remoteVersion";
    private static final String DOWNLOAD_URL = "downloadUrl";
    private static final String DOWNLOAD_VERSION = "downloadVersion";
    private static final String FILE_URI = "fileUri";

    /**
     * Writes only the remote version and URL, leaving any earlier download version and file URI in
     * place.
     */
    public static void saveUpgradeConfig(Context context, UpgradeConfig config) {
        SharedPreferences sp = context.getSharedPreferences(UPGRADE_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(REMOTE_VERSION, config.getVersionCode());
        editor.putString(DOWNLOAD_URL, config.getDownloadUrl());
        editor.apply();
    }

    /**
     * Records the downloaded file and its version without touching the offered version or URL.
     */
    public static void saveUpgradeConfig(Context context, String apkFileUri, int downloadVersionCode) {
        SharedPreferences sp = context.getSharedPreferences(UPGRADE_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(DOWNLOAD_VERSION, downloadVersionCode);
        editor.putString(FILE_URI, apkFileUri);
        editor.apply();
    }

    /**
     * Returns null unless a non-empty URL is stored and the stored remote version exceeds
     * BuildConfig.VERSION_CODE. With remote 12 and installed 10 it builds a config; with remote 10
     * it returns null. An absent remote version reads as 0 and fails the check.
     */
    public static UpgradeConfig getUpgradeConfig(Context context) {
        UpgradeConfig config = null;
        SharedPreferences sp = context.getSharedPreferences(UPGRADE_SETTING, Context.MODE_PRIVATE);
        int remoteVersion = sp.getInt(REMOTE_VERSION, 0);
        String downloadUrl = sp.getString(DOWNLOAD_URL, null);
        // These read as 0 and null when the download step has not been saved, and they are copied
        // into the result as they are.
        int downloadVersion = sp.getInt(DOWNLOAD_VERSION, 0);
        String fileUri = sp.getString(FILE_URI, null);
        // only offer an upgrade when the remote version is newer than the installed one
        if (!TextUtils.isEmpty(downloadUrl) && remoteVersion > BuildConfig.VERSION_CODE) {
            config = new UpgradeConfig();
            config.setVersionCode(remoteVersion);
            config.setDownloadUrl(downloadUrl);
            config.setDownloadVersion(downloadVersion);
            config.setApkFileUri(fileUri);
        }
        return config;
    }
}
