/*
 * Slows smooth scrolling: the per-pixel time from LinearSmoothScroller is multiplied by 5, so a
 * scroll over the same distance takes five times as long.
 */
package com.dalrira.easybuy.ui.banner;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class CustomLinearSmoothScroller extends LinearSmoothScroller {
    private static final int multiple = 5;
    CustomLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return super.calculateSpeedPerPixel(displayMetrics) * multiple;
    }
}
