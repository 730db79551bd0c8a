package com.dalrira.easybuy.ui.maintab;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class FullScreenLinearLayoutManager extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 90f;
    private boolean mScrollEnabled = true;

    public FullScreenLinearLayoutManager(Context context) {
        super(context);
    }

    public FullScreenLinearLayoutManager(Context context,
                                         int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FullScreenLinearLayoutManager(Context context, AttributeSet attrs,
                                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    boolean isScrollVerticallyEnabled() {
        return mScrollEnabled;
    }

    public void setScrollVerticallyEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled, vertical scrolling is refused whatever the orientation; when enabled, the
        // parent's answer stands.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Direction comes from this layout manager, so orientation and
                        // reverseLayout are honoured.
                        return FullScreenLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // Time per pixel is 90 ms per inch over the screen density: at 480 dpi
                        // that is 0.1875 ms, so 1000 px takes about 188 ms. A larger constant
                        // scrolls slower.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
