/*
 * A toggle switch view that draws itself with a SwitchDrawable and turns taps and horizontal drags
 * into checked-state changes. Construction installs the drawable and makes the view focusable.
 * Whenever enabled, clickable or focusable changes, the combined state is pushed to the drawable
 * through updataDrable, and each layout passes the view's layout direction to it. While the view
 * is enabled, clickable and focusable, onTouchEvent handles the gesture itself: a tap flips the
 * state, a left drag leaves it unchecked and a right drag leaves it checked. In any other state,
 * touches go to the superclass.
 */
package com.dalrira.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.dalrira.android.widget.drawble.SwitchDrawable;

@SuppressLint("ClickableViewAccessibility")
public class QkSwitch extends QkCompoundButton {
    /**
     * Cached combination of enabled, clickable and focusable, recomputed by each of those three
     * setters.
     */
    private boolean isEnble = true;
    /**
     * X of the down event and the latest X seen. Their difference on release gives the drag
     * direction.
     */
    float lastDx = 0;
    float curDx = 0;
    boolean isMove;

    public QkSwitch(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The drawable is installed before setFocusable runs, because the setFocusable override pushes
     * the current enabled look into that new drawable.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        applyStyle(context, attrs, defStyleAttr, defStyleRes);
        setFocusable(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * Replaces the current drawable with a fresh SwitchDrawable. The private overload never reads
     * attrs, defStyleAttr or defStyleRes.
     */
    @Override
    public void applyStyle(int defStyleRes) {
        applyStyle(getContext(), null, 0, defStyleRes);
    }

    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The drawable's animation is switched off around setButtonDrawable and back on after it.
        SwitchDrawable drawable = new SwitchDrawable(context, this);
        drawable.setInEditMode(isInEditMode());
        drawable.setAnimEnable(false);
        setButtonDrawable(drawable);
        drawable.setAnimEnable(true);
    }

    /**
     * Turns the drawable's animation off only for the duration of setChecked. If some other
     * drawable is installed, it falls back to a plain setChecked.
     */
    public void setCheckedImmediately(boolean checked) {
        if (mButtonDrawable instanceof SwitchDrawable) {
            SwitchDrawable drawable = (SwitchDrawable) mButtonDrawable;
            drawable.setAnimEnable(false);
            setChecked(checked);
            drawable.setAnimEnable(true);
        } else {
            setChecked(checked);
        }
    }

    /**
     * Each image setter goes through getButtonDrawable, so it first installs a new SwitchDrawable
     * if none is present.
     */
    public void setSelectedDrawable(int resId) {
        getButtonDrawable().setSelectedDrawableBitmap(resId);
    }

    public void setSelectedDrawable(Bitmap bitmap) {
        getButtonDrawable().setSelectedDrawableBitmap(bitmap);
    }

    public void setUnSelectedDrawable(int resId) {
        getButtonDrawable().setUnSelectedDrawableBitmap(resId);
    }

    public void setUnSelectedDrawable(Bitmap bitmap) {
        getButtonDrawable().setUnSelectedDrawableBitmap(bitmap);
    }

    /**
     * Never returns null. If the current drawable is not a SwitchDrawable, it logs, builds one
     * with the one-argument constructor, installs it the way applyStyle does and returns what
     * setButtonDrawable stored in mButtonDrawable.
     */
    @Override
    public SwitchDrawable getButtonDrawable() {
        if (mButtonDrawable instanceof SwitchDrawable) {
            return (SwitchDrawable) mButtonDrawable;
        }
        Log.e("QkSwitch", "getButtonDrawable new one!");
        SwitchDrawable drawable = new SwitchDrawable(getContext());
        drawable.setInEditMode(isInEditMode());
        drawable.setAnimEnable(false);
        setButtonDrawable(drawable);
        drawable.setAnimEnable(true);
        return (SwitchDrawable) mButtonDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an enabled, clickable and focusable switch handles touches here, and then every
        // event is consumed by returning true. In any other state, the superclass decides.
        boolean value = false;
        if (isEnabled() && isClickable() && isFocusable()) {
            value = true;
        }
        if (value) {
            // Other actions, such as cancel, change nothing but are still consumed.
            switch (event.getAction()) {
                // Records the down X as both start and current, so a release with no move gives dx
                // of 0.
                case MotionEvent.ACTION_DOWN:
                    lastDx = event.getX();
                    curDx = lastDx;
                    isMove = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    curDx = event.getX();
                    isMove = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // dx covers the whole drag from the down point. For example, down at 10, then
                    // moves to 40 and 38, gives dx = 28, which counts as a right swipe. A tap with
                    // no move gives 0 and toggles.
                    float dx = (curDx - lastDx);
                    if (dx == 0) {
                        toggle();
                    } else if (dx < 0) {
                        //左滑
                        if (isChecked()) {
                            // Toggling only when checked means a left drag always ends unchecked.
                            toggle();
                        }
                    } else if (dx > 0) {
                        //右滑
                        if (!isChecked()) {
                            // Likewise, a right drag always ends checked, and a switch that is
                            // already checked is left alone.
                            toggle();
                        }
                    }
                    isMove = false;
                    break;
            }
        } else {
            value = super.onTouchEvent(event);
        }
        return value;
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // isEnble holds only while the switch is enabled, clickable and focusable, the states in
        // which it takes touches. For example, setEnabled(false) followed by setClickable(true)
        // keeps the disabled look.
        this.isEnble = isEnabled() && isClickable() && isFocusable();
        updataDrable(isEnble);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Recomputes the combined state only after the superclass has stored the new value, so
        // isEnabled reflects it.
        super.setEnabled(enabled);
        this.isEnble = isEnabled() && isClickable() && isFocusable();
        updataDrable(isEnble);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.isEnble = isEnabled() && isClickable() && isFocusable();
        updataDrable(isEnble);
    }

    /**
     * Forwards the state only when a SwitchDrawable is installed. The parameter shadows the field
     * of the same name.
     */
    public void updataDrable(boolean isEnble) {
        if (mButtonDrawable instanceof SwitchDrawable) {
            ((SwitchDrawable) mButtonDrawable).updataDrable(isEnble);
        }
    }

    /**
     * Passes the current layout direction to the drawable on every layout, so it follows direction
     * changes after construction.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mButtonDrawable != null && mButtonDrawable instanceof SwitchDrawable) {
            ((SwitchDrawable) mButtonDrawable).setDirection(getLayoutDirection());
        }
    }
}
