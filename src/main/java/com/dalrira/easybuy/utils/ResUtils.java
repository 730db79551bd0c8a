/*
 * Static wrappers that resolve color and string resources through a context the caller supplies;
 * ContextCompat chooses the color lookup that suits the platform version the app is running on.
 */
package com.dalrira.easybuy.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Resource look-ups.
 */
public class ResUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    /**
     * formatArgs fill the string resource's format specifiers in order, as String.format would.
     */
    public static String getString(Context context, int stringRes, Object... formatArgs) {
        return context.getString(stringRes, formatArgs);
    }
}
