package com.cylatra.tools.analytics;

import android.util.Log;

/**
 * The app's analytics events, written to Logcat.
 */
public class TornadoAnalytics {
    /**
     * Only logs; the event name is the whole Logcat message.
     */
    public static void trackGDPRMoreDetailsFromOptions() {
        Log.i(ExternalAnalytics.TAG, "gdpr_more_details_from_options");
    }
}
