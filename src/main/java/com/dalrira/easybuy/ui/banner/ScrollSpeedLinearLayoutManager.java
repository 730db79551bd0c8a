/*
 * Makes every smooth scroll requested through its RecyclerView, including BaseBanner's auto-play
 * steps, run through CustomLinearSmoothScroller, so banner page changes move more slowly than the
 * default.
 */
package com.dalrira.easybuy.ui.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * The constructor that BaseBanner.getLayoutManager uses, with horizontal orientation and no
     * reversal.
     */
    ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollSpeedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {

        CustomLinearSmoothScroller linearSmoothScroller =
                new CustomLinearSmoothScroller(recyclerView.getContext());
        // The scroller needs its target set before startSmoothScroll hands it to the layout.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }

}
