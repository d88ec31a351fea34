// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this app calls; no ad content is drawn.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback mCallback;

    private InterstitialAd() {
    }

    /**
     * This calls back at once on the caller's thread, where the SDK reports the load later.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        LoadAdError error = LoadAdError.whenOffline(context);
        if (error == null) {
            loadCallback.onAdLoaded(new InterstitialAd());
        } else {
            loadCallback.onAdFailedToLoad(error);
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /**
     * No ad is shown here: shown and dismissed fire back to back, and without a callback nothing
     * happens, unlike the SDK's full-screen ad.
     */
    public void show(Activity activity) {
        FullScreenContentCallback callback = mCallback;
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }

}
