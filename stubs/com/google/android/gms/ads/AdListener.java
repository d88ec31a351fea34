// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this app calls; no ad content is drawn.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}
