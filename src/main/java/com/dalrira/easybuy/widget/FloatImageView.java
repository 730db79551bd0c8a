/*
 * Image view meant to live in its own window: dragging moves the window vertically by rewriting
 * the WindowManager.LayoutParams given to setParams and calling updateViewLayout, with x held at
 * 0. A touch whose raw position stays within the touch slop of its down point counts as a click.
 * init caches the window manager, display size, status bar height and touch slop. Until setParams
 * is called, moves change nothing and only clicks work.
 */
package com.dalrira.easybuy.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class FloatImageView extends AppCompatImageView {
    private float mInternalX, mInternalY;
    private float mExternalX, mExternalY;
    private float mExternalStartX, mExternalStartY;
    private int statusBarHeight;
    private int mExternalWidth, mExternalHeight;
    private int mTouchSlop;

    private WindowManager.LayoutParams params;
    private WindowManager wm;

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public FloatImageView(Context context) {
        this(context, null);
        init();
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Caches the window manager from the application context, the default display's size in pixels
     * and the scaled touch slop.
     */
    public void init() {
        wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight();
        mExternalWidth = wm.getDefaultDisplay().getWidth();
        mExternalHeight = wm.getDefaultDisplay().getHeight();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // Reads the internal status bar height dimension via reflection.
    private int getStatusBarHeight() {
        // Zero marks the value as not yet read; a failed lookup prints the stack trace, returns 0
        // and is tried again on the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Records the down point in raw and view coordinates, follows each move, and returns true for
     * every action so the view receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mExternalX = event.getRawX();
        mExternalY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mExternalStartX = event.getRawX();
                mExternalStartY = event.getRawY();
                mInternalX = event.getX();
                mInternalY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateParams();
                break;
            case MotionEvent.ACTION_UP:
                if(params != null) {
                    wm.updateViewLayout(this, params);
                }

                // With a slop of 24, a release 10 px right and 5 px down of the down point is a
                // click; 30 px in either direction is a drag.
                if(Math.abs(mExternalStartX - mExternalX) < mTouchSlop && Math.abs(mExternalStartY - mExternalY) < mTouchSlop) {
                    callOnClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sets y to the gap between the view's bottom edge and the display's bottom, keeping the
     * finger on the same spot of the view: a 1920 px display, a 100 px view touched 30 px from its
     * top and raw y 1000 give 1920 - (1000 + 70) = 850.
     */
    private void updateParams() {
        if(params != null) {
            params.x = 0;

            params.y = (int)(mExternalHeight - (mExternalY + (getHeight() - mInternalY)));
            wm.updateViewLayout(this, params);
        }
    }
}
