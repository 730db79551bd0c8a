package com.dalrira.android.widget.drawble;

/**
 * State helpers for the widget kit's drawables.
 */
public class ViewUtil {

    /** Whether stateSet holds state. */
    public static boolean hasState(int[] stateSet, int state) {
        if (stateSet == null) {
            return false;
        }
        for (int s : stateSet) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }
}
