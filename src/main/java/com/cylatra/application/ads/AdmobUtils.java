/*
 * Builds the ad requests used by the banner and interstitial loaders, and holds one shared
 * single-thread executor.
 */
package com.cylatra.application.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdmobUtils {
    public static ExecutorService sAdExecutor = Executors.newSingleThreadExecutor();
    /**
     * Each call returns a new builder with an empty AdMob extras bundle attached, so callers can
     * still add options before build().
     */
    public static AdRequest.Builder getAdmobBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle bundle = new Bundle();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        return builder;
    }

}
