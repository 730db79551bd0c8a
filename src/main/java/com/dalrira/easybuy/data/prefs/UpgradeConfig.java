/*
 * Holds one upgrade offer: the remote version code, the version of the downloaded package, its
 * download URL and the local APK file URI. UpgradePrefs.getUpgradeConfig fills all four from
 * stored preferences.
 */
package com.dalrira.easybuy.data.prefs;

public class UpgradeConfig {
    /**
     * The version offered remotely, compared against the installed version code when the offer is
     * loaded.
     */
    private int versionCode;
    /**
     * The version the saved APK file belongs to, which may be 0 when nothing was downloaded.
     */
    private int downloadVersion;
    private String downloadUrl;
    private String apkFileUri;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getDownloadVersion() {
        return downloadVersion;
    }

    public void setDownloadVersion(int downloadVersion) {
        this.downloadVersion = downloadVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkFileUri() {
        return apkFileUri;
    }

    public void setApkFileUri(String apkFileUri) {
        this.apkFileUri = apkFileUri;
    }
}
