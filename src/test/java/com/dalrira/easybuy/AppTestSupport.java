package com.dalrira.easybuy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dalrira.easybuy.cloud.DirectCloudManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** What the tests do in the host's place: run the app's looper and timers, start what it asks for. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    /**
     * Waits until a goods detail has its answer, its goods or the network error, so that the reply
     * does not reach the looper after the test, while the next one is being set up.
     */
    public static void detailAnswered(Activity detail) throws InterruptedException {
        RecyclerView list = detail.findViewById(R.id.detail_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0
                || ViewFinder.text(detail.getWindow().getDecorView(), "网络不给力，点击重试") != null);
    }

    /** The activities the app started since the last call, in order. */
    public static List<Intent> startedActivities() {
        return takeAll(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity);
    }

    /** The services the app started since the last call, in order. */
    public static List<Intent> startedServices() {
        return takeAll(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedService);
    }

    /** Takes intents from the queue until it is empty. */
    private static List<Intent> takeAll(Supplier<Intent> queue) {
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = queue.get()) != null) {
            started.add(next);
        }
        return started;
    }

    /** The next activity of this app that the app started, built and shown as the system would. */
    public static Activity startNext() throws ClassNotFoundException {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue("no activity was started", next != null);
        } while (next.getComponent() == null);
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** A point x pixels into the view and a fraction of its height down, in the window's coordinates. */
    private static float[] pointIn(View view, float x, float down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + x, at[1] + view.getHeight() * down};
    }

    /** A finger's tap on the view, through the activity's window. */
    public static void tap(Activity activity, View view) {
        tap(activity, view, view.getWidth() / 2f);
    }

    /** A finger's tap x pixels into the view, at half its height, through the activity's window. */
    public static void tap(Activity activity, View view, float x) {
        float[] p = pointIn(view, x, 0.5f);
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        // past the double-tap wait, after which a single tap is confirmed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A finger's drag down by dy pixels, from a quarter down the view, through the activity's window. */
    public static void dragDown(Activity activity, View from, int dy) {
        float[] p = pointIn(from, from.getWidth() / 2f, 0.25f);
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        for (int i = 1; i <= 20; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, p[0], p[1] + dy * i / 20f, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, p[0], p[1] + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The operation config (banners, grid, guide, gift box), fetched and stored as the splash does. */
    public static void fetchOperationConfig(Context context) throws Exception {
        onWorker(() -> {
            new DirectCloudManager().register(context, null);
            return null;
        });
    }

    /** Room refuses the main thread: runs a database call on another one. */
    public static <T> T onWorker(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
