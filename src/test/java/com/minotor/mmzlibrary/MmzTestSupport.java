package com.minotor.mmzlibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalrira.easybuy.TestBackend;
import com.minotor.mmzlibrary.api.MmzApiManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the app does before it opens the shop browser: the library's client and templates. */
final class MmzTestSupport {
    private MmzTestSupport() {
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** initOKHttp and initTemplate against the stub; returns what the callbacks reported. */
    static List<String> initClientAndTemplates() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        List<String> reported = new ArrayList<>();
        MmzApiManager.initOKHttp(app, (type, ok, code, msg) -> reported.add(type + "=" + ok));
        MmzApiManager.initTemplate(app, (type, ok, code, msg) -> reported.add(type + "=" + ok));
        waitFor(() -> reported.size() == 2);
        return reported;
    }
}
