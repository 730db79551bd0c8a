package com.dalrira.easybuy;

import stub.backend.StubBackend;

import java.nio.file.Paths;

/**
 * Starts the stub backend once per test JVM, on a free port, and points the app's
 * easybuy.api.base setting at it.
 */
public final class TestBackend {
    private static final String SETTING = "easybuy.api.base";

    private TestBackend() {
    }

    public static synchronized String start() throws Exception {
        String base = System.getProperty(SETTING);
        if (base == null) {
            base = StubBackend.start(0, Paths.get("stubs/backend/catalogue.json")).baseUrl();
            System.setProperty(SETTING, base);
        }
        return base;
    }
}
