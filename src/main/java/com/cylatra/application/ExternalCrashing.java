package com.cylatra.application;

import android.util.Log;

/**
 * Crash reporting without a crash service: throwables go to Logcat.
 */
public class ExternalCrashing {
    private static final String TAG = "ExternalCrashing";

    /**
     * Routes uncaught exceptions through {@link #log(Throwable)} before the previous handler.
     */
    public static void setup() {
        // The previous handler is read before the new one is set, so whatever handled uncaught
        // exceptions before still runs after logging. Calling setup twice logs each throwable
        // twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            log(throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Only writes to Logcat and never rethrows, so callers carry on after a logged failure.
     */
    public static void log(Throwable throwable) {
        Log.e(TAG, "logged", throwable);
    }
}
