/*
 * Compound button base that tracks its button drawable and only handles touches while it is
 * enabled, clickable and focusable. When inflated with attributes, it reads android:focusable and
 * android:clickable, with both defaulting to true. Below API 17, it zeroes a left padding that was
 * not set, and getCompoundPaddingLeft adds the drawable's width itself. Subclasses read the
 * drawable through mButtonDrawable, which setButtonDrawable keeps matched with the framework's
 * drawable.
 */
package com.dalrira.android.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

public class QkCompoundButton extends CompoundButton {

    /**
     * Last drawable passed to setButtonDrawable; it is null until one is set.
     */
    protected Drawable mButtonDrawable;

    public QkCompoundButton(Context context) {
        super(context);
        init(context, null, 0 , 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0 , 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(17)
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Without attributes, as in code construction, none of this runs and focusable and
        // clickable keep the framework defaults.
        if (attrs != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final int[] attrsArray = new int[] {
                        android.R.attr.padding, // 0
                        android.R.attr.paddingLeft, // 1
                };

                TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray, defStyleAttr, defStyleRes);

                final boolean hasPadding = ta.hasValue(0);
                final boolean hasLeftPadding = ta.hasValue(1);

                // Only when neither android:padding nor android:paddingLeft is given, so an
                // explicit left padding is kept.
                if (!hasPadding && !hasLeftPadding) {
                    setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                }
                ta.recycle();
            }

            int count = attrs.getAttributeCount();
            // A default of true means XML that omits these attributes yields a focusable,
            // clickable view.
            boolean focusable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "focusable", true);
            boolean clickable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", true);
            setFocusable(focusable);
            setClickable(clickable);
            applyStyle(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    public void applyStyle(int redId) {
        // The resource goes in as defStyleRes, with no attribute set and no defStyleAttr.
        applyStyle(getContext(), null, 0, redId);
    }

    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        // All three conditions must hold; a view that is not focusable ignores touches even when
        // clickable.
        if (isEnabled() && isClickable() && isFocusable()) {
            handled = true;
        }

        // When gated, false is returned without calling super, so no press state, click or
        // listener runs.
        return handled ? super.onTouchEvent(event) : handled;
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        // Recorded before the framework call so subclasses read the same drawable through
        // mButtonDrawable.
        mButtonDrawable = d;
        super.setButtonDrawable(d);
    }

    @Override
    public int getCompoundPaddingLeft() {
        int offset = 0;
        int basePadding = super.getCompoundPaddingLeft();

        // Below API 17 the button drawable width is added to the left padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return basePadding;
        }

        // A null drawable adds nothing. Example: a base of 10 and a drawable width of 32 give 42.
        if (mButtonDrawable != null) {
            offset += mButtonDrawable.getIntrinsicWidth();
        }
        return basePadding + offset;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
