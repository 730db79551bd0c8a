package com.dalrira.easybuy;

import stub.backend.StubBackend;

import java.nio.file.Paths;

/**
 * Starts the stub backend once per test JVM, on free ports, and points the app's settings
 * easybuy.api.base and mmz.api.base at it.
 */
public final class TestBackend {
    private static final String SETTING = "easybuy.api.base";

    private TestBackend() {
    }

    public static synchronized String start() throws Exception {
        String base = System.getProperty(SETTING);
        if (base == null) {
            StubBackend backend = StubBackend.start(0, 0, Paths.get("stubs/backend/catalogue.json"));
            base = backend.baseUrl();
            System.setProperty(SETTING, base);
            System.setProperty("mmz.api.base", backend.mmzBaseUrl());
        }
        return base;
    }
}
