package com.dalrira.easybuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrira.configcenter.ConfigCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): starts the app as the launcher does, or sends the URI given
 * in easybuy.uri as a VIEW intent, lets it run its own navigation and timers for easybuy.run.seconds
 * (default 8), then prints the visible texts of the activity on top and saves a screenshot to
 * easybuy.screenshot (default target/screenshot.png). It plays the host's part only: it starts the
 * activities the app asks for. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone that has been on for a while (the emulated clock starts at zero)
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // Android's part for the config center app, which a config push binds
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.dalrira.configcenter", "com.dalrira.configcenter.ConfigCenterService"),
                Robolectric.setupService(ConfigCenterService.class).onBind(null));
        String uri = System.getProperty("easybuy.uri");
        Intent intent = uri == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null) {
            throw new IllegalStateException("no activity in the manifest for " + intent);
        }
        System.out.println("Application: " + app.getClass().getName());
        intent.setClassName(app, ri.activityInfo.name);
        List<Activity> activities = new ArrayList<>();
        activities.add(start(intent));

        long end = System.currentTimeMillis() + 1000L * Long.getLong("easybuy.run.seconds", 8);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next : AppTestSupport.startedActivities()) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    activities.add(start(next));
                } else {
                    System.out.println("Sent to another app: " + next);
                }
            }
            Thread.sleep(100);
        }

        Activity top = null;
        for (Activity a : activities) {
            if (!a.isFinishing() && !a.isDestroyed()) {
                top = a;
            }
        }
        if (top == null) {
            throw new IllegalStateException("every activity finished");
        }
        View decor = top.getWindow().getDecorView();
        System.out.println("Activity on top: " + top.getClass().getName());
        System.out.println("Visible texts:");
        printTexts(decor);

        File png = new File(System.getProperty("easybuy.screenshot", "target/screenshot.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png + " (" + png.length() + " bytes)");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting " + intent.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The text of every TextView that is shown and at least partly on screen. */
    private static void printTexts(View v) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                System.out.println("  " + t);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
