package com.cylatra.tools.analytics;

import android.util.Log;

import com.cylatra.application.ContextCarrier;

/**
 * Analytics without an analytics service: events go to Logcat.
 */
public class ExternalAnalytics {
    /**
     * TornadoAnalytics logs under this tag too, so all events share one tag.
     */
    static final String TAG = "Analytics";

    public static void setupAnalytics() {
        Log.i(TAG, "analytics started for " + ContextCarrier.getTrimmedPackageName());
    }
}
