/*
 * Declares the ad networks (only AdMob) and the callbacks through which full-screen ad loading,
 * failure and finishing report their network.
 */
package com.cylatra.application.ads;

/**
 * Ad networks and the callbacks of full-screen ads.
 */
public class AdT {
    public enum AdNetwork {
        ADMOB
    }

    public interface OnInterstitialLoaded {
        void onLoaded(AdNetwork network);
    }

    public interface OnInterstitialFailed {
        void onFailed(AdNetwork network);
    }

    public interface OnInterstitialFinished {
        void onFinished(AdNetwork network);
    }
}
