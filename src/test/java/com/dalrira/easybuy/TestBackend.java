package com.dalrira.easybuy;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stub.backend.StubBackend;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Starts the stub backend once per test JVM, on free ports, and points the app's settings
 * easybuy.api.base, mmz.api.base and easybuy.cloud.base at it. Surefire runs it as a listener
 * before the first test, so the settings are in place before Robolectric creates the app.
 * It also watches the run: when no test starts or ends for five minutes (plus the start command's
 * easybuy.run.seconds), it prints every thread's stack and ends the JVM, so that a stuck run fails
 * at once and says where it stood.
 */
public class TestBackend extends RunListener {
    private static final String SETTING = "easybuy.api.base";
    private static final long STUCK_MILLIS = 5 * 60 * 1000;

    private volatile long lastEvent = System.currentTimeMillis();

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
        Thread watchdog = new Thread(this::watch, "stuck-test-watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    @Override
    public void testStarted(Description description) {
        lastEvent = System.currentTimeMillis();
    }

    @Override
    public void testFinished(Description description) {
        lastEvent = System.currentTimeMillis();
    }

    private void watch() {
        // the start command's own running time (AppLauncher) comes on top
        long limit = STUCK_MILLIS + 1000L * Long.getLong("easybuy.run.seconds", 0);
        try {
            while (System.currentTimeMillis() - lastEvent < limit) {
                Thread.sleep(10_000);
            }
        } catch (InterruptedException e) {
            return;
        }
        // straight to the JVM's own stderr, past surefire's buffers, which halt would drop
        PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
        err.println("No test started or ended for " + limit / 1000 + " s; the threads:");
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            err.println("\"" + thread.getKey().getName() + "\" " + thread.getKey().getState());
            for (StackTraceElement frame : thread.getValue()) {
                err.println("    at " + frame);
            }
        }
        Runtime.getRuntime().halt(1);
    }

    public static synchronized String start() throws Exception {
        String base = System.getProperty(SETTING);
        if (base == null) {
            StubBackend backend = StubBackend.start(0, 0, Paths.get("stubs/backend/catalogue.json"));
            base = backend.baseUrl();
            System.setProperty(SETTING, base);
            System.setProperty("mmz.api.base", backend.mmzBaseUrl());
            System.setProperty("easybuy.cloud.base", backend.cloudBaseUrl());
        }
        return base;
    }
}
