// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this app calls; no ad content is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * @return null when the device has a network connection (a load succeeds), else the error a load answers
     */
    public static LoadAdError whenOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? null : new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No network connection.");
    }
}
