/*
 * Shows popup content with view animations and dims the host window behind it. A caller passes the
 * host to setParentWindow, then shows with showRiseUp or the four-argument showAsDropDown. Each of
 * those shows adds a fresh shade view to the host's decor view, starts the content and shade show
 * animations, and records the show style in isDropDown. dismiss picks the matching exit animation
 * and waits for it to end before the real dismissal and the removal of the shade. Without a parent
 * window the popup still shows, but with no shade and no show animation.
 */
package com.dalrira.android.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dalrira.android.common.R;

public class QKPopouWindow extends PopupWindow {

    private Context mContext;
    Animation mWindowShowAnim;
    Animation mWindowExitAnim;
    private View mContentView;
    /**
     * Reused buffer for the anchor's window coordinates, allocated in init.
     */
    private int[] mAnchorLoc;
    private Window mAttatchWindow;
    FrameLayout mParent;
    /**
     * Shade added to mParent on each show that has a parent window, and removed when the exit
     * animation ends.
     */
    private View mShade;
    /**
     * Uptime in ms of the last dismiss call that was acted on; it starts at 0.
     */
    private long mLastDismissTime;
    /**
     * Chooses the exit animation in dismiss; set by the most recent show call.
     */
    private boolean isDropDown;

    /**
     * Skips init, so mContext and mAnchorLoc stay null until init is called.
     */
    public QKPopouWindow() {
        super();
    }

    public QKPopouWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public QKPopouWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public QKPopouWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QKPopouWindow(Context context) {
        super(context);
        init(context);
    }

    public QKPopouWindow(Context context, int width, int height) {
        super(width, height);
        init(context);
    }

    public QKPopouWindow(Context context, View view, int width, int height, boolean focus) {
        super(view, width, height, focus);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // Zero turns off the framework window animation, so entry and exit are animated on the
        // content view.
        setAnimationStyle(0);
        mAnchorLoc = new int[2];
    }

    public QKPopouWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        init(context);
        mContentView = contentView;
    }

    public QKPopouWindow(Context context, View contentView) {
        super(contentView);
        init(context);
        mContentView = contentView;
    }

    public void showRiseUp(final View anchor) {
        isDropDown = false;
        // Example: a 56 px anchor puts the popup's bottom edge 56 px above the bottom edge.
        showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
        if (mAttatchWindow != null) {
            // The cast requires the parent window's decor view to be a FrameLayout.
            mParent = (FrameLayout) mAttatchWindow.getDecorView();
            // Drops the shade left by an earlier show so that repeated shows do not stack shades.
            if (mShade != null) {
                mParent.removeView(mShade);
            }
            mShade = new View(mContext);
            mShade.setBackgroundColor(0x77000000);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Leaves an uncovered strip as tall as the anchor at the bottom, matching the popup's
            // offset.
            layoutParams.bottomMargin = anchor.getHeight();
            mParent.addView(mShade, layoutParams);
            // Loaded on each show, so a drop-down show's animation and listener are not reused.
            mWindowShowAnim = AnimationUtils.loadAnimation(
                    mContext, R.anim.qkwidget_popou_view_rise_up_show);
            mContentView.startAnimation(mWindowShowAnim);

            startShadeShowAnimation();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    private void setSystemUiVisibility(View decorView, int uiFlags){
        int flags = decorView.getSystemUiVisibility();
        flags |= uiFlags;
        decorView.setSystemUiVisibility(flags);
    }

    private void setNavigationIconBlack(View decorView , boolean isBlack){
        int flags = decorView.getSystemUiVisibility();
        if(isBlack){
            flags &= ~0x20;
        }else{
            flags |= 0x20;
        }
        decorView.setSystemUiVisibility(flags);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(final View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // Set after the framework show, and only here; showRiseUp clears it.
        isDropDown = true;
        if (mAttatchWindow != null) {
            mParent = (FrameLayout) mAttatchWindow.getDecorView();
            if (mShade != null) {
                mParent.removeView(mShade);
            }
            mShade = new View(mContext);
            mShade.setBackgroundColor(0x77000000);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Needs mAnchorLoc from init; index 1 receives the anchor's top within its window.
            anchor.getLocationInWindow(mAnchorLoc);
            // Example: an anchor at y 100 with height 48 starts the shade at 148, so only the area
            // below the anchor is dimmed.
            layoutParams.topMargin = mAnchorLoc[1] + anchor.getMeasuredHeight();
            mParent.addView(mShade, layoutParams);
            mWindowShowAnim = AnimationUtils.loadAnimation(
                    mContext, R.anim.qkwidget_popou_view_drop_down_show);
            mWindowShowAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    View decorView = getContentView();
                    if(decorView != null){
                        // Sets bit 0x20 on the content view's flags; the exit listener in dismiss
                        // clears the same bit.
                        setSystemUiVisibility(decorView, 0x20);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mContentView.startAnimation(mWindowShowAnim);
            startShadeShowAnimation();
        }
    }

    public void setParentWindow(Window window) {
        // Window whose decor view receives the shade; it must be set before a show call for
        // dimming to happen.
        mAttatchWindow = window;
    }

    public void dismiss() {
        long dismissTime = SystemClock.uptimeMillis();
        // Calls closer than 185 ms to the last accepted call are ignored. Example: calls at 1000
        // and 1100 ms keep only the first, and a call at 1200 ms is accepted.
        if (dismissTime - mLastDismissTime >= 185) {
            mLastDismissTime = dismissTime;
        } else {
            return;
        }
        // The exit style follows the last show: drop-down exit after showAsDropDown, rise-up exit
        // otherwise.
        if (isDropDown) {
             mWindowExitAnim = AnimationUtils.loadAnimation(
                    mContext, R.anim.qkwidget_popou_view_drop_down_exit);
        } else {
            mWindowExitAnim = AnimationUtils.loadAnimation(
                    mContext, R.anim.qkwidget_popou_view_rise_up_exit);
        }
        // Holds the last exit frame until clearAnimation runs after the real dismissal.
        mWindowExitAnim.setFillAfter(true);
        mWindowExitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                if(getContentView() != null){
                    // Clears bit 0x20 on the content view, undoing the flag set by the drop-down
                    // show listener.
                    setNavigationIconBlack(getContentView(), true);
                }
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // The real dismissal waits until here, so the popup still reports showing while
                // the exit animation runs.
                QKPopouWindow.super.dismiss();
                // The held final frame goes with the window, so the next show starts visible.
                mContentView.clearAnimation();
                // mParent was set by the same show that created this shade.
                if (mShade != null) {
                    mParent.removeView(mShade);
                }
            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }
        });
        mContentView.startAnimation(mWindowExitAnim);
        // The shade fades out in parallel with the content; removal happens in the content
        // listener above.
        startShadeExitAnimation();
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // Kept in step with the framework so the show and exit animations run on the current
        // content.
        mContentView = contentView;
    }

    private void startShadeShowAnimation() {
        if (mShade != null) {
            Animation anim = AnimationUtils.loadAnimation(
                    mContext, R.anim.qkwidget_popou_shader_show);
            // Keeps the shade at its final frame for as long as it stays attached.
            anim.setFillAfter(true);
            mShade.startAnimation(anim);
        }
    }

    private void startShadeExitAnimation() {
        if (mShade != null) {
            Animation anim = AnimationUtils.loadAnimation(
                    mContext, R.anim.qkwidget_popou_shader_exit);
            // Holds the final frame until the content exit listener removes the shade.
            anim.setFillAfter(true);
            mShade.startAnimation(anim);
        }
    }

}
