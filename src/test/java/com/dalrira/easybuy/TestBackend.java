package com.dalrira.easybuy;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stub.backend.StubBackend;

import java.nio.file.Paths;

/**
 * Starts the stub backend once per test JVM, on free ports, and points the app's settings
 * easybuy.api.base, mmz.api.base and easybuy.cloud.base at it. Surefire runs it as a listener
 * before the first test, so the settings are in place before Robolectric creates the app.
 */
public class TestBackend extends RunListener {
    private static final String SETTING = "easybuy.api.base";

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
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
