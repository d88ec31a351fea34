// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this app calls; no ad content is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * This answers at once on the calling thread, decided by connectivity alone, and shows
     * nothing; the SDK loads over the network and reports later.
     */
    public void loadAd(AdRequest adRequest) {
        if (mAdListener == null) {
            return;
        }
        LoadAdError error = LoadAdError.whenOffline(getContext());
        if (error == null) {
            mAdListener.onAdLoaded();
        } else {
            mAdListener.onAdFailedToLoad(error);
        }
    }

}
