package com.minotor.mmzlibrary.util;

import android.content.Context;

public class DensityUtils {

    /** dp to whole pixels for the context's display. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
