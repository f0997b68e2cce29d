package com.fennetra.viewer;

/** Build-time switches (Gradle would generate this class; the Maven build keeps it here). */
public final class BuildConfig {
    /** Shows the countdown before a scheduled session ends (SessionEndScheduler). */
    public static final boolean Countdown = true;

    private BuildConfig() {
    }
}
