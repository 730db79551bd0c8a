package com.dalrira.android.widget;

/**
 * The widget kit's swipe-back support: what is told when an activity has turned translucent.
 */
public class QkSwipeBackViewDragHelper {

    public interface Callback {
        /** The activity's window is translucent now, so the one below shows through. */
        void onTranslucentComplete();
    }
}
