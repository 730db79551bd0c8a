/*
 * Stores remote configuration values in the private preferences file remote_config and reads them
 * back with fallbacks. saveConfigData turns one feature and value pair into an int under one of
 * four known keys. The two resetRemoteConfig variants write defaults over some or all of those
 * keys. The getters apply the same defaults, so a key never written reads as off, 10 days or 24
 * hours. A city code string shares the same file under its own key.
 */
package com.dalrira.easybuy.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.utils.Logger;

public class RemoteConfigPrefs {
    private static final String TAG = "RemoteConfigPrefs";
    private static final String REMOTE_CONFIG = "remote_config";
    public static final String RECORD_SWITCH = "recordSwitch";
    public static final String SCAN_SWITCH = "scanSwitch";
    public static final String VALID_TIME = "validTime";
    public static final String WINDOW_INTERVAL = "windowInterval";
    public static final int VALID_TIME_DEFAULT = 10;  //默认有效期（天）
    public static final int WINDOW_INTERVAL_DEFAULT = 24;  //默认弹窗间隔（小时）
    public static final int RECORD_SWITCH_OFF = 0;
    public static final int RECORD_SWITCH_ON = 1;
    public static final int SCAN_SWITCH_OFF = 0;
    public static final int SCAN_SWITCH_ON = 1;

    private SharedPreferences mSp;
    private static RemoteConfigPrefs sInstance;

    /**
     * The application context keeps the shared instance from holding on to an Activity.
     */
    private RemoteConfigPrefs(Context context){
        mSp = context.getApplicationContext().getSharedPreferences(REMOTE_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * Lazily created on first call; later contexts are ignored.
     */
    public static RemoteConfigPrefs getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RemoteConfigPrefs(context);
        }
        return sInstance;
    }

    /**
     * The feature name picks the key and the value is parsed as an int. An unknown feature stores
     * nothing. A non-numeric value throws NumberFormatException, which is caught and logged, so
     * the earlier stored value stays. For example, scanSwitch with value 1 stores 1 and
     * isScanSwitchOn then returns true, while value "on" leaves the old setting in place.
     */
    public void saveConfigData(RemoteConfig remoteConfig) {
        try {
            String key = remoteConfig.getFeature();
            String value = remoteConfig.getValue();
            Logger.d(TAG, String.format("Key is %s, value is %s", key, value));
            // A switch on a null String throws NullPointerException, which the catch below also
            // turns into a log line.
            switch (key) {
                case RECORD_SWITCH:
                    saveIntValue(RECORD_SWITCH, Integer.parseInt(value));
                    break;
                case SCAN_SWITCH:
                    saveIntValue(SCAN_SWITCH, Integer.parseInt(value));
                    break;
                case VALID_TIME:
                    saveIntValue(VALID_TIME, Integer.parseInt(value));
                    break;
                case WINDOW_INTERVAL:
                    saveIntValue(WINDOW_INTERVAL, Integer.parseInt(value));
                    break;
            }
        } catch (Exception e) {
            Log.e(Constants.TAG, e.toString());
        }
    }

    public void saveIntValue(String key, int value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Ints and longs share this file; reading a key saved as long through getInt throws
     * ClassCastException.
     */
    public void saveLongValue(String key, long value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Each false flag resets its key to the default, and each true flag leaves that key untouched.
     * For example, (true, false, true, true) resets only scanSwitch to 0.
     */
    public void resetRemoteConfig(boolean configRecord, boolean configScan, boolean configValid, boolean configWindow) {
        if (!configRecord) {
            Logger.d(TAG, ">>>>No RECORD_SWITCH config. Reset RECORD_SWITCH to RECORD_SWITCH_OFF.");
            saveIntValue(RECORD_SWITCH, RECORD_SWITCH_OFF);
        }
        if (!configScan) {
            Logger.d(TAG, ">>>>No SCAN_SWITCH config. Reset SCAN_SWITCH to SCAN_SWITCH_OFF.");
            saveIntValue(SCAN_SWITCH, SCAN_SWITCH_OFF);
        }
        if (!configValid) {
            Logger.d(TAG, ">>>>No VALID_TIME config. Reset VALID_TIME to 10 days.");
            saveIntValue(VALID_TIME, VALID_TIME_DEFAULT);
        }
        if (!configWindow) {
            Logger.d(TAG, ">>>>No WINDOW_INTERVAL config. Reset WINDOW_INTERVAL to 24 hours.");
            saveIntValue(WINDOW_INTERVAL, WINDOW_INTERVAL_DEFAULT);
        }
    }

    /**
     * Unconditionally writes the off or default value to all four keys.
     */
    public void resetRemoteConfig() {
        Logger.d(TAG, ">>>>resetRemoteConfig");
        saveIntValue(RECORD_SWITCH, RECORD_SWITCH_OFF);
        saveIntValue(SCAN_SWITCH, SCAN_SWITCH_OFF);
        saveIntValue(VALID_TIME, VALID_TIME_DEFAULT);
        saveIntValue(WINDOW_INTERVAL, WINDOW_INTERVAL_DEFAULT);
    }

    /**
     * An absent key reads as SCAN_SWITCH_OFF.
     */
    public int getScanSwitchValue(){
        return mSp.getInt(SCAN_SWITCH, SCAN_SWITCH_OFF);
    }

    /**
     * Only a stored 1 counts as on; any other number, such as 2, returns false.
     */
    public boolean isScanSwitchOn(){
        return getScanSwitchValue() == SCAN_SWITCH_ON;
    }

    /**
     * Stored under a literal key in the same file as the switches, so a reset leaves it alone.
     */
    public void saveCityCode(String cityCode) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("city_code", cityCode);
        editor.apply();
    }

    public String getCityCode() {
        // Returns an empty string when no city code was saved.
        return mSp.getString("city_code", "");
    }

    /**
     * Returns days, falling back to 10 when nothing is stored.
     */
    public int getValidTime() {
        return mSp.getInt(VALID_TIME, VALID_TIME_DEFAULT);
    }

    public int getRecordSwitchValue(){
        // An absent key reads as RECORD_SWITCH_OFF.
        return mSp.getInt(RECORD_SWITCH, RECORD_SWITCH_OFF);
    }

    public boolean isRecordSwitchOn(){
        // Only a stored 1 counts as on.
        return getRecordSwitchValue() == RECORD_SWITCH_ON;
    }

    /**
     * Returns hours, falling back to 24 when nothing is stored.
     */
    public int getWindowInterval() {
        return mSp.getInt(WINDOW_INTERVAL, WINDOW_INTERVAL_DEFAULT);
    }
}
