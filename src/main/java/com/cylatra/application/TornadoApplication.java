/*
 * Application entry point that publishes itself as the shared Context and then starts analytics
 * and crash reporting.
 */
package com.cylatra.application;

import androidx.multidex.MultiDexApplication;

import com.cylatra.tools.analytics.ExternalAnalytics;

public class TornadoApplication extends MultiDexApplication {
    private static TornadoApplication sApplication;

    @Override
    public void onCreate() {
        // Set before super.onCreate so code reached during startup can already read
        // ContextCarrier.get().
        ContextCarrier.set(this);
        super.onCreate();

        // Only the first instance is kept.
        if (sApplication == null) {
            sApplication = this;
        }
        ExternalAnalytics.setupAnalytics();
        ExternalCrashing.setup();
    }

    public static TornadoApplication getApplication() {
        return sApplication;
    }
}
