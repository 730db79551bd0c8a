package com.dalrira.easybuy.permission;

import android.app.Activity;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each call shows at most one permission request. The Constants.REQ_* request codes tell the
 * result callback which set was asked for.
 */
public class PermissionUtils {

    /**
     * If both sets are missing, one combined request (REQ_PERMS_WRITE_SD_AND_LOCATION) is made.
     * Otherwise only the missing set is requested, with REQ_PERM_WRITE_SD or REQ_PERM_LOCATION. If
     * both sets are held, nothing happens.
     */
    public static void requestWriteSdAndLocationPerms(Activity activity) {
        boolean hadWriteSdPerm = checkPermission(activity, Constants.PERM_WRITE_SD);
        boolean hadLocationPerm = checkPermission(activity, Constants.PERM_LOCATION);

        if(!hadWriteSdPerm && !hadLocationPerm) {
            // Applying for locating and writing to the external storage permissions
            String tipDeny = activity.getResources().getString(R.string.tip_write_sd_and_location_perm);
            requestPermission(activity, tipDeny, Constants.REQ_PERMS_WRITE_SD_AND_LOCATION, Constants.PERMS_WRITE_SD_AND_LOCATION);

        } else if(!hadWriteSdPerm) {

            String tipDeny = activity.getResources().getString(R.string.tip_write_sd_perm);
            requestPermission(activity, tipDeny, Constants.REQ_PERM_WRITE_SD, Constants.PERM_WRITE_SD);

        } else if(!hadLocationPerm) {

            String tipDeny = activity.getResources().getString(R.string.tip_location_sd_perm);
            requestPermission(activity, tipDeny, Constants.REQ_PERM_LOCATION, Constants.PERM_LOCATION);

        }
    }

    public static void requestReadPhonePerm(Activity activity) {
        boolean hadReadPhonePerm = checkPermission(activity, Constants.PERM_READ_PHONE);
        if(!hadReadPhonePerm) {
            // Applying for reading phone permissions
            String tipDeny = activity.getResources().getString(R.string.tip_read_phone_perm);
            requestPermission(activity, tipDeny, Constants.REQ_PERM_READ_PHONE, Constants.PERM_READ_PHONE);
        }
    }

    /**
     * True only if every permission in the array is granted.
     */
    private static boolean checkPermission(Activity activity, String[] perms) {
        return EasyPermissions.hasPermissions(activity, perms);
    }

    private static void requestPermission(Activity activity,
                                          String denyTipWords,
                                          int requestCode,
                                          String[] perms) {
        EasyPermissions.requestPermissions(activity, denyTipWords, requestCode, perms);
    }
}
