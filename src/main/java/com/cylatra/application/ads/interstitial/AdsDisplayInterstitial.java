/*
 * Loads and shows full-screen AdMob interstitials for two fixed placements, each a shared
 * singleton keyed by an ad unit string resource. load() stores the caller's callbacks, then either
 * reports an already cached ad or requests a new one. The SDK callbacks fill or clear
 * mInterstitialAdmob and invoke the stored listeners. show() displays a cached ad or, if none is
 * ready, starts a load and reports finished at once so the caller's flow continues. The state
 * lives on the singleton, so callbacks set by one screen stay in effect until another caller
 * replaces them.
 */
package com.cylatra.application.ads.interstitial;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.ads.AdT;
import com.cylatra.application.ads.AdT.OnInterstitialFailed;
import com.cylatra.application.ads.AdT.OnInterstitialFinished;
import com.cylatra.application.ads.AdT.OnInterstitialLoaded;
import com.cylatra.application.ads.AdmobUtils;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.ui.R;

public class AdsDisplayInterstitial {
    /**
     * Both instances are static, so every activity that uses a placement shares one cached ad and
     * one set of listeners.
     */
    public static final AdsDisplayInterstitial AD_INTERSTITIAL_CUSTOMIZE =
            new AdsDisplayInterstitial(R.string.admob_ad_interstitial);

    public static final AdsDisplayInterstitial AD_INTERSTITIAL_IMAGE =
            new AdsDisplayInterstitial(R.string.admob_ad_interstitial_apply_image);

    /**
     * This is a string resource id, resolved through getString on every check and request.
     */
    private final int mIdAdmob;

    private OnInterstitialFailed mOnInterstitialFailed;
    private OnInterstitialFinished mOnInterstitialFinished;
    private OnInterstitialLoaded mOnInterstitialLoaded;
    /**
     * This field is null when no ad is ready. It is set on a successful load and cleared after the
     * ad is shown, after it fails to show, after it is dismissed, after a failed load, and by
     * destroy().
     */
    private InterstitialAd mInterstitialAdmob;

    private AdsDisplayInterstitial(int idAdmob) {
        mIdAdmob = idAdmob;
    }

    /**
     * Returns true only for a CallbackTrackingActivity that is not finishing, with a non-empty ad
     * unit string and no cached ad. Any exception gives false.
     */
    private  boolean shouldLoadAdmob(Activity activity) {
        try {
            if (activity instanceof CallbackTrackingActivity) {
                return !"".equals(activity.getString(mIdAdmob)) && !activity.isFinishing() && mInterstitialAdmob == null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
       return false;
    }

    /**
     * Mirror of shouldLoadAdmob, except that it requires a cached ad instead of none.
     */
    private boolean isLoadedAdmob(Activity activity) {
        try {
            if (activity instanceof CallbackTrackingActivity) {
                return !"".equals(activity.getString(mIdAdmob)) &&  mInterstitialAdmob != null && !activity.isFinishing();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reuses whatever callbacks were stored earlier, which may be null.
     */
    public void load(Activity activity) {
        load(activity, mOnInterstitialLoaded, mOnInterstitialFailed, mOnInterstitialFinished);
    }

    public void load(
            Activity activity,
            OnInterstitialLoaded onInterstitialLoaded,
            OnInterstitialFailed onInterstitialFailed,
            OnInterstitialFinished onInterstitialFinished) {
        // The callbacks are stored first because the asynchronous SDK callbacks read these fields
        // later. Passing null removes an earlier listener.
        mOnInterstitialLoaded = onInterstitialLoaded;
        mOnInterstitialFailed = onInterstitialFailed;
        mOnInterstitialFinished = onInterstitialFinished;

        // If an ad is already cached, onLoaded fires synchronously and no new request is made.
        if (isLoadedAdmob(activity)) {
            if (mOnInterstitialLoaded != null) {
                mOnInterstitialLoaded.onLoaded(AdT.AdNetwork.ADMOB);
            }
        }
        else {
            loadAdmob(activity);
        }
    }


    private void loadAdmob(Activity activityIns) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activityIns);
        // Without consent this returns silently, and the failed callback is not invoked.
        if (!consentInformation.canRequestAds()) {
            return;
        }
        try {
            if (shouldLoadAdmob(activityIns)) {
                InterstitialAd.load(activityIns, activityIns.getString(mIdAdmob), AdmobUtils.getAdmobBuilder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        Log.d("TAG", "interstitial ad admob on ad loaded");
                        // The ad is stored before onLoaded fires, so a listener that calls show()
                        // from onLoaded finds it.
                        mInterstitialAdmob = ad;

                        if (mOnInterstitialLoaded != null) {
                            mOnInterstitialLoaded.onLoaded(AdT.AdNetwork.ADMOB);
                        }

                        mInterstitialAdmob.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "interstitial ad admob on ad closed");

                                mInterstitialAdmob = null;

                                if (mOnInterstitialFinished != null) {
                                    mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");

                                mInterstitialAdmob = null;

                                if (mOnInterstitialFinished != null) {
                                    mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "interstitial ad admob on ad opened");
                                // Clearing the field as soon as the ad appears makes isLoadedAdmob
                                // false, so the next load() requests a fresh ad even while this
                                // one is on screen.
                                mInterstitialAdmob = null;
                                // Called when fullscreen content is shown.
                              
                            }

                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("TAG", "interstitial ad admob on ad failed to load error " + loadAdError.getCode());
                
                        // onFailed is the only signal the caller gets. onLoaded will not fire for
                        // this request.
                        mInterstitialAdmob = null;

                        if (mOnInterstitialFailed != null) {
                            mOnInterstitialFailed.onFailed(AdT.AdNetwork.ADMOB);
                        }
                    }

                });
            }
        }
        catch (Exception e) {
            // Exceptions from getString or from the SDK load call are logged, and no listener is
            // notified.
            ExternalCrashing.log(e);
        }
    }

    /**
     * Example: with no ad cached, show() starts a load and calls onFinished right away. onLoaded
     * may arrive later, ready for the next show().
     */
    public void show(Activity activityIns) {
        if (isLoadedAdmob(activityIns) && activityIns instanceof CallbackTrackingActivity) {
            try {
                if (mInterstitialAdmob == null || activityIns.isFinishing()) {
                    Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
                    if (mOnInterstitialFinished != null) {
                        mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
                    }
                }
                Log.d("TAG", "interstitial display show activity visible");
                mInterstitialAdmob.show(activityIns);
                Log.d("TAG", "adxtest show 01");
            }
            catch (Exception e) {
                // Any exception while showing still reports finished, so the caller does not wait
                // forever.
                e.printStackTrace();
                ExternalCrashing.log(e);
                if (mOnInterstitialFinished != null) {
                    mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
                }
            }
        } else {
            // The fallback load reuses the stored callbacks, and then finished is reported without
            // an ad being shown.
            load(activityIns, mOnInterstitialLoaded, mOnInterstitialFailed, mOnInterstitialFinished);
            if (mOnInterstitialFinished != null) {
                mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
            }
        }
    }

    /**
     * Only the cached ad is dropped. The stored callbacks remain set.
     */
    public void destroy() {
        mInterstitialAdmob = null;
    }

    /**
     * Each setter replaces the listener used by later load and show calls, including callbacks
     * already in flight.
     */
    public void setOnInterstitialFailed(OnInterstitialFailed onInterstitialFailed) {
        mOnInterstitialFailed = onInterstitialFailed;
    }

    public void setOnInterstitialFinished(OnInterstitialFinished onInterstitialFinished) {
        mOnInterstitialFinished = onInterstitialFinished;
    }

    public void setOnInterstitialLoaded(OnInterstitialLoaded onInterstitialLoaded) {
        mOnInterstitialLoaded = onInterstitialLoaded;
    }

}
