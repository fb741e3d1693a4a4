package com.google.firebase.remoteconfig;

/**
 * Test-only helper for the remote config stand-in: sets a value as a fetch from the server would.
 */
public class TestRemoteConfig {

    public static void set(String key, String value) {
        FirebaseRemoteConfig.getInstance().values.put(key, value);
    }
}
