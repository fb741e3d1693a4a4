package com.google.firebase.remoteconfig;

/**
 * Stand-in for the Firebase Remote Config settings (not on Maven Central); the stand-in config has
 * no server, so the settings change nothing.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
