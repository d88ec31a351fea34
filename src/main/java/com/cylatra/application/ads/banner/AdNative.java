/*
 * Base class for banner ads: it holds the view, an id and a name, and run() hands loading to
 * loadAndDisplay() on the activity's UI thread. Subclasses override loadAndDisplay() to fill
 * bannerView and report back through OnAdLoaded.
 */
package com.cylatra.application.ads.banner;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.cylatra.application.ExternalCrashing;

import java.lang.ref.WeakReference;

public class AdNative {
    protected AdView bannerView;
    protected int mId;
    protected String mAdName;
    public AdNative(int id) {
        mId = id;
    }

    /**
     * If the weak reference has been cleared, get() returns null. The resulting exception is
     * caught and logged. Exceptions thrown later inside the posted lambda are not caught here.
     */
    public void run(WeakReference<Activity> activityIns, OnAdLoaded adLoaded) {
        try {
            activityIns.get().runOnUiThread(() -> {
               loadAndDisplay(activityIns, adLoaded);
            });
           
        } catch (Exception e) {
            ExternalCrashing.log(e);
        }
    }

    public int getId() {
        return mId;
    }

    /**
     * Does nothing by default, so run() has no effect unless a subclass overrides this.
     */
    protected void loadAndDisplay(WeakReference<Activity> activityIns, OnAdLoaded adLoaded) {

    }

    public AdNative setAdName(String name) {
        mAdName = name;
        return this;
    }

    public interface OnAdLoaded {
        void onAdFinishedLoading();
    }
}
