package com.dalrira.configcenter.proxy;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The request info with the register/updateRequestInfo. The namespace of the
 * config is made up of app name and version.
 * */
public class RequestInfo implements android.os.Parcelable {

    /**
     * appName and version stay null until set. ConfigManager.updateRequest calls equals on the
     * stored values, so a registered request needs both.
     */
    private String appName;
    private String version;
    private Bundle apiFilters;
    private boolean needSync;
    private boolean isInstant;

    /**
     * Set application name. Application name must not be empty.
     *
     * @param appName The application name of the namespace.
     */
    public void setAppName(String appName) {
        checkParamters(appName);
        this.appName = appName;
    }

    /**
     * Set version of namespace. Version must not be empty.
     *
     * @param version The version of the namespace. Like 1.0, 2.0, DEBUG
     */
    public void setVersion(String version) {
        checkParamters(version);
        this.version = version;
    }

    /**
     * Set request field. The key must not be empty.
     *
     * @param key   The key in namespace
     * @param value The value indicates the key's sub-key.
     */
    public void setApiFilters(String key, Bundle value) {
        checkParamters(key);
        // A later call with the same key replaces the earlier value.
        apiFilters.putBundle(key, value);
    }

    /**
     * Whether sync the latest all config data.
     *
     * @param needSync If true, the request syncs all data of the namespace.
     */
    public void setSyncAllData(boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * Set the request as an instant request.
     *
     * @param isInstantRequest Whether the request is an instant request.
     * */
    public void setInstantRequest(boolean isInstantRequest) {
        this.isInstant = isInstantRequest;
    }

    /**
     * Get the application name of the namespace.
     *
     * @return The application name of the namespace.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Get the version of the namespace.
     *
     * @return The version of the namespace.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Get the designated-namespace -> designated-key relationship.
     *
     * @return The designated-namespace -> designated-key relationship.
     */
    public Bundle getApiFilters() {
        return apiFilters;
    }

    /**
     * Get whether to sync all config data of the namespace.
     *
     * @return whether sync namespace latest all config data or not.
     */
    public boolean needSyncAllData() {
        return needSync;
    }

    /**
     * Get whehter the request is an instant request.
     *
     * @see RequestInfo#setInstantRequest(boolean) for detail.
     *
     * @return Whether the request is an instant request.
     * */
    public boolean isInstantRequest() {
        return isInstant;
    }

    /**
     * Construct a {@link RequestInfo}.
     * */
    public RequestInfo() {
        apiFilters = new Bundle();
    }

    private void checkParamters(String value) {
        // TextUtils.isEmpty rejects both null and "", so the field is left unchanged when the
        // exception is thrown.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Parameter must not be empty.");
        }
    }

    /**
     * Field order must match writeToParcel: appName, version, isInstant, needSync, apiFilters.
     * Flags travel as ints, and only 1 reads back as true.
     */
    public RequestInfo(Parcel in) {
        appName = in.readString();
        version = in.readString();
        isInstant = in.readInt() == 1;
        needSync = in.readInt() == 1;
        apiFilters = in.readBundle();
    }

    public static final Parcelable.Creator<RequestInfo> CREATOR =
            new Creator<RequestInfo>() {
                @Override
                public RequestInfo createFromParcel(Parcel source) {
                    return new RequestInfo(source);
                }

                @Override
                public RequestInfo[] newArray(int size) {
                    return new RequestInfo[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with RequestInfo(Parcel); the receiving side reads the fields in
        // this same sequence.
        dest.writeString(appName);
        dest.writeString(version);
        dest.writeInt(isInstant ? 1 : 0);
        dest.writeInt(needSync ? 1 : 0);
        dest.writeBundle(apiFilters);
    }
}
