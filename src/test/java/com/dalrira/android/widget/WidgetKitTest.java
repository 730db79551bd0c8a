/*
 * Robolectric tests for three widgets: QkSwitch toggled by taps and a drag, LinearProgressDrawable
 * redrawn on stroke and progress changes, and QKPopouWindow showing a shade over the window and
 * dismissing. Each test builds its own activity and drives the main looper by hand with idle or
 * idleFor, so posted work has run before each assertion.
 */
package com.dalrira.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dalrira.android.widget.drawble.LinearProgressDrawable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetKitTest {

    /**
     * Sends a down and an up 50 ms apart at the view's centre, straight to the view rather than
     * through a window.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void switchTogglesOnATapAndTellsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QkSwitch qkSwitch = new QkSwitch(activity);
        qkSwitch.setClickable(true);
        // A fixed 200 by 120 px size gives the taps and the drag real coordinates; idling the
        // looper lets layout finish first.
        activity.setContentView(qkSwitch, new ViewGroup.LayoutParams(200, 120));
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> heard = new ArrayList<>();
        // The listener is added after setup, so only the changes caused by the taps below are
        // recorded.
        qkSwitch.setOnCheckedChangeListener((button, checked) -> heard.add(checked));

        tap(qkSwitch);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qkSwitch.isChecked());
        tap(qkSwitch);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(qkSwitch.isChecked());
        // Each tap must report exactly one change: on, then off.
        assertEquals(java.util.Arrays.asList(true, false), heard);

        // a drag to the right that eases back a little before the finger lifts still turns it on
        long t = SystemClock.uptimeMillis();
        // Down at x 10, right to 40, back to 38, and up at 38, all at y 60, the vertical middle of
        // the 120 px view.
        qkSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 60, 0));
        qkSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 60, 0));
        qkSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 38, 60, 0));
        qkSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 38, 60, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qkSwitch.isChecked());
    }

    @Test
    public void progressBarRedrawsOnItsStrokeAndProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearProgressDrawable bar = new LinearProgressDrawable(activity);
        bar.setHasAnimation(false);
        bar.setBounds(0, 0, 300, 20);
        // A one-element array, so the anonymous callback can count invalidations.
        int[] redraws = {0};
        bar.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                redraws[0]++;
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        List<Float> widths = new ArrayList<>();
        // Records the stroke width of each drawLine call instead of drawing anything.
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                widths.add(paint.getStrokeWidth());
            }
        };
        bar.strokeSize(9);
        bar.draw(canvas);
        // Two lines are drawn, and both use the 9 px stroke set just before.
        assertEquals(Arrays.asList(9f, 9f), widths);

        // back to nothing while the creeping loop stands still: the bar is drawn again, empty
        bar.setHasAnimation(true);
        bar.setProgress(0.5f);
        bar.stop();
        // Counted from here, so only redraws caused by setProgress(0) after stop are compared.
        int before = redraws[0];
        bar.setProgress(0);
        assertTrue(redraws[0] > before);
    }

    @Test
    public void popupShowsOverItsAnchorAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Child count before showing, so the view the shade adds to the decor can be checked.
        int children = decor.getChildCount();

        QKPopouWindow popup = new QKPopouWindow(activity, new TextView(activity));
        popup.setParentWindow(activity.getWindow());
        popup.showRiseUp(anchor);
        assertTrue(popup.isShowing());
        // Exactly one more decor child while the popup is showing.
        assertEquals("the shade dims the window", children + 1, decor.getChildCount());

        // dismiss ignores calls within 185 ms of the last one, counted from the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        popup.dismiss();
        // the display's part: the exit animation's first frame and one past its end
        Animation exit = popup.getContentView().getAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        exit.getTransformation(now, new Transformation());
        exit.getTransformation(now + exit.getDuration() + 1, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // After dismissal the decor is back to its original child count, so the shade was removed.
        assertEquals(children, decor.getChildCount());
    }
}
