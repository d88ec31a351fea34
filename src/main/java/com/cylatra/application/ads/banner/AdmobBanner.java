/*
 * Loads an AdMob banner into a view that already exists in the activity's layout, once user
 * consent allows ad requests, and tells the caller through OnAdLoaded when the banner has loaded.
 * The parent's run() calls this on the UI thread.
 */
package com.cylatra.application.ads.banner;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.ads.AdmobUtils;
import com.cylatra.ui.R;

import java.lang.ref.WeakReference;

public class AdmobBanner extends AdNative {
    /**
     * The constructor is package-private, so only classes in this package can create banners.
     */
    AdmobBanner(int id) {
        super(id);
    }

    @Override
    protected void loadAndDisplay(WeakReference<Activity> activityIns, OnAdLoaded adLoaded) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activityIns.get());
        // Without consent this returns with no request and no callback, so adLoaded never fires.
        if (!consentInformation.canRequestAds()) {
            return;
        }
        Log.d("TAG", "Native ad display admob banner");
        // The layout shown by the activity must contain this view, or the calls below fail.
        bannerView = activityIns.get().findViewById(R.id.native_banner_layout_admob);

        // The listener is attached before loadAd so the loaded event cannot be missed.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("TAG", "native ad admob banner on ad loaded");
                // Exceptions from the caller's callback are logged here so they do not escape into
                // the ad SDK's listener.
                try {
                    if (adLoaded != null) {
                        adLoaded.onAdFinishedLoading();
                    }
                } catch (Exception e) {
                    ExternalCrashing.log(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failure is only logged. adLoaded is not called, so the caller gets no signal.
                Log.d("TAG", "ad failed to load with " + loadAdError.getCode());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        AdRequest request = AdmobUtils.getAdmobBuilder().build();
        bannerView.loadAd(request);
    }
}
