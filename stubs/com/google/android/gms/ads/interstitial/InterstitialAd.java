// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this app calls; no ad content is drawn.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback mCallback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        if (isConnected(context)) {
            loadCallback.onAdLoaded(new InterstitialAd());
        } else {
            loadCallback.onAdFailedToLoad(new LoadAdError(2, "No network connection."));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = mCallback;
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
