package com.dalrira.android.widget.drawble;

import android.content.Context;

/**
 * Sizes for the widget kit's drawables.
 */
public class ThemeUtil {

    /** dp to whole pixels for the context's display. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
