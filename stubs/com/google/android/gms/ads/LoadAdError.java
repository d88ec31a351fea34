// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this app calls; no ad content is drawn.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
