/*
 * Loads, caches and shows one AdMob rewarded ad for a single shared placement. loadRewardedAd()
 * requests an ad when none is cached and retries every five seconds after a failure while the
 * activity is alive. showRewardedVideo() shows the cached ad, and each outcome (reward earned,
 * dismissal or failure to show) clears the cache and starts a new load. Results go to the single
 * OnRewardCallback set through setCallbacks.
 */
package com.cylatra.application.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.cylatra.application.ContextCarrier;
import com.cylatra.ui.R;

public class AdsDisplayReward {
    public static final AdsDisplayReward AD_REWARD =
            new AdsDisplayReward(R.string.admob_ad_reward);

    /**
     * This string resource is resolved against the context from ContextCarrier, not the activity.
     */
    private final int mIdAdmob;

    private RewardedAd mRewardedAd;
    boolean isLoading;
    public void loadRewardedAd(Activity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Without consent nothing is requested and no callback fires.
        if (!consentInformation.canRequestAds()) {
            return;
        }
        Log.d("TAG", "onAd loadrewarded " + (mRewardedAd == null));
        // When an ad is already cached, no request is made.
        if (mRewardedAd == null) {
            isLoading = true;
            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            
            // Load the rewarded ad.
            RewardedAd.load(activity, ContextCarrier.get().getString(mIdAdmob),
                adRequest, new RewardedAdLoadCallback() {


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("TAG", "onAdFailedToLoad " + loadAdError.toString());
                        mRewardedAd = null;
                        isLoading = false;

                        // The Handler runs on the calling thread's looper. Retries go on every
                        // 5000 ms until a load succeeds or the activity is destroyed; for example,
                        // two failures lead to retries after about 5 and about 10 seconds.
                        new Handler().postDelayed(() -> {
                            if (!activity.isDestroyed()) {
                                loadRewardedAd(activity);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Log.d("TAG", "onAdLoaded");
                        mRewardedAd = rewardedAd;
                        isLoading = false;
                        // onFinishLoading fires only on success. A failure leads only to the
                        // silent retry above.
                        if (mCallback != null) {
                            mCallback.onFinishLoading();
                        }
                    }
                });
        }
    }

    public void showRewardedVideo(Activity activity) {
        Log.d("TAG", "onAd showRewardedVideo");
        // If the ad is not ready, this returns without notifying the callback.
        if (mRewardedAd == null) {
            Log.d("TAG", "onAd The rewarded ad wasn't ready yet.");
            return;
        }

        // A new content callback is attached on each show so that its reload uses the activity
        // passed to this call.
        mRewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "onAdFailedToShowFullScreenContent " + adError.toString());
                        mRewardedAd = null;

                        if (mCallback != null) {
                            mCallback.onAdFailed();
                        }
                        loadRewardedAd(activity);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "onAdDismissedFullScreenContent");
                        // The cache is cleared and a reload started before onUserDismiss, so the
                        // next ad may already be loading when the caller reacts.
                        mRewardedAd = null;
                        loadRewardedAd(activity);
                        if (mCallback != null) {
                            mCallback.onUserDismiss();
                        }
                    }
                });
        // Earning the reward fires onEarnReward, then clears the cache and reloads. The dismissal
        // callback above clears and reloads again.
        mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
             public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("TAG", "onAdUserEarnedReward");
                Log.d("TAG", "onAd The user earned the reward.");
                if (mCallback != null) {
                    mCallback.onEarnReward();
                }
                mRewardedAd = null;
                loadRewardedAd(activity);
            }
        });
    }

    /**
     * There is only one listener, shared by every user of AD_REWARD. setCallbacks replaces it, and
     * null turns notifications off.
     */
    OnRewardCallback mCallback;

    private AdsDisplayReward(int idAdmob) {
        mIdAdmob = idAdmob;
    }

    /**
     * True only between a successful load and the next show outcome that clears the cache.
     */
    public boolean isAdAvailable() {
        return mRewardedAd != null;
    }

    public void setCallbacks(OnRewardCallback callback) {
        this.mCallback = callback;
    }

    public interface OnRewardCallback {
        void onEarnReward();
        void onAdFailed();
        void onFinishLoading();
        void onUserDismiss();
    }
}
