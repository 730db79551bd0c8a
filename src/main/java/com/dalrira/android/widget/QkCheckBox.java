/*
 * Check box whose button is a CheckBoxDrawable, installed at construction and rebuilt on demand if
 * it has been replaced. applyStyle installs the drawable and registers a gravity listener. That
 * listener places the drawable inside the view according to the view's gravity and layout
 * direction. The type and color setters all go through getButtonDrawable, which makes sure a
 * CheckBoxDrawable exists before they forward to it.
 */
package com.dalrira.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.dalrira.android.widget.drawble.CheckBoxDrawable;

public class QkCheckBox extends QkCompoundButton {

    public static final int NORMAL_TYPE = 0;
    public static final int GRAY_TYPE = 1;

    public QkCheckBox(Context context) {
        super(context);
        init(context, null, 0 , 0);
    }

    public QkCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0 , 0);
    }

    public QkCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public QkCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is not passed to the superclass; only init receives it.
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        applyStyle(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CheckBoxDrawable buttonDrawable = new CheckBoxDrawable(context);
        buttonDrawable.setInEditMode(isInEditMode());
        // Animation is switched off only while the drawable is installed, then switched on again.
        buttonDrawable.setAnimEnable(false);
        setButtonDrawable(buttonDrawable);
        buttonDrawable.setAnimEnable(true);
        buttonDrawable.setGravityListener(new CheckBoxDrawable.GravityListener() {
            @Override
            public void calculateGravity(Drawable buttonDrawable, RectF originalTrans, RectF newTrans) {
                // Offsets default to 0, so top gravity, or left gravity in left-to-right layout,
                // keeps the drawable at originalTrans's origin.
                int xOffset = 0;
                int yOffset = 0;

                if (buttonDrawable != null && newTrans != null && originalTrans != null) {
                    final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
                    // The mask drops the relative-direction bit, so START gravity arrives here as
                    // LEFT.
                    final int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

                    final int realHeight = buttonDrawable.getIntrinsicHeight();
                    final int realWidth = buttonDrawable.getIntrinsicWidth();

                    switch (verticalGravity) {
                        case Gravity.BOTTOM:
                            yOffset = getHeight() - realHeight;
                            break;
                        case Gravity.CENTER_VERTICAL:
                            // Example: with a view height of 48 and a drawable height of 24,
                            // yOffset is 12.
                            yOffset = (getHeight() - realHeight) / 2;
                            break;
                    }

                    switch (horizontalGravity) {
                        case Gravity.LEFT:
                            // In right-to-left layout, LEFT (or START) puts the drawable at the
                            // right edge. Example: width 200, drawable 32, xOffset 168.
                            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                                xOffset = getWidth() - realWidth;
                            }
                            break;
                        case Gravity.RIGHT:
                            if (getLayoutDirection() != LAYOUT_DIRECTION_RTL) {
                                xOffset = getWidth() - realWidth;
                            }
                            break;
                        case Gravity.CENTER_HORIZONTAL:
                            xOffset = (getWidth() - realWidth) / 2;
                            break;
                    }

                    // Moves newTrans so its top-left corner sits at the offset origin, keeping its
                    // size.
                    newTrans.offsetTo(xOffset + originalTrans.left, yOffset + originalTrans.top);
                }
            }
        });
    }

    public void setCheckedImmediately(boolean checked) {
        // With any other drawable the check state changes through the normal path.
        if (mButtonDrawable instanceof CheckBoxDrawable) {
            CheckBoxDrawable buttonDrawable = (CheckBoxDrawable) mButtonDrawable;
            // Animation is off only for this one state change.
            buttonDrawable.setAnimEnable(false);
            setChecked(checked);
            buttonDrawable.setAnimEnable(true);
        } else {
            setChecked(checked);
        }
    }

    public void setType(int index) {
        getButtonDrawable().setType(index);
    }

    public void setCheckColor(int color) {
        getButtonDrawable().checkColor(color);
    }

    public void setUnCheckColor(int color) {
        getButtonDrawable().unCheckColor(color);
    }

    public void setStrokeColor(int color) {
        getButtonDrawable().strokeColor(color);
    }

    public void setStrokeColor(ColorStateList colors) {
        getButtonDrawable().strokeColor(colors);
    }

    @Override
    public CheckBoxDrawable getButtonDrawable() {
        // mButtonDrawable is kept current by QkCompoundButton.setButtonDrawable.
        if (mButtonDrawable instanceof CheckBoxDrawable) {
            return (CheckBoxDrawable) mButtonDrawable;
        } else {
            // Reached when another drawable, or null, has replaced the check drawable. A new
            // CheckBoxDrawable is installed the same way applyStyle does it.
            Log.e("QkCheckBox", "getButtonDrawable new one!");
            CheckBoxDrawable buttonDrawable = new CheckBoxDrawable(getContext());
            buttonDrawable.setInEditMode(isInEditMode());
            buttonDrawable.setAnimEnable(false);
            setButtonDrawable(buttonDrawable);
            buttonDrawable.setAnimEnable(true);
            return (CheckBoxDrawable) mButtonDrawable;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
