package com.dalrira.easybuy.data.prefs;

/**
 * One remote switch from the config: a feature name (recordSwitch, scanSwitch, validTime,
 * windowInterval) and its integer value as text.
 */
public class RemoteConfig {
    private String feature;
    private String value;

    public String getFeature() {
        return feature;
    }

    public String getValue() {
        return value;
    }
}
