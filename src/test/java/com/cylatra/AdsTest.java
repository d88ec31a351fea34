/*
 * Robolectric tests that run ads from a set-up CustomizeActivity and record each callback into a
 * shared log, then compare the callback order with expected strings. The network is switched on
 * and off through the shadow ConnectivityManager. The main looper is idled so that posted
 * callbacks and retries run.
 */
package com.cylatra;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylatra.application.ads.banner.AdsDisplayBanner;
import com.cylatra.application.ads.interstitial.AdsDisplayInterstitial;
import com.cylatra.application.ads.interstitial.AdsDisplayReward;
import com.cylatra.application.selector.CustomizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    private final StringBuilder log = new StringBuilder();
    /**
     * JUnit creates a new instance for each test, so each test builds its own activity and starts
     * with an empty log.
     */
    private final CustomizeActivity activity = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
    private final ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);

    /** loads the interstitial (the activity loaded it already), shows it, then loads the customize banner */
    private void loadShowAndBanner(AdsDisplayInterstitial ad) {
        // Destroyed first, so this load starts from nothing and its callbacks land in the log.
        ad.destroy();
        ad.load(activity, n -> log.append("loaded "), n -> log.append("failed "), n -> log.append("finished "));
        // The "| " separators split the log into load, show and banner parts.
        log.append("| ");
        ad.show(activity);
        log.append("| ");
        AdsDisplayBanner.getCustomizeBanner().run(new WeakReference<>(activity), () -> log.append("banner"));
        // Runs the callbacks posted to the main looper, such as the banner callback.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void interstitialAndBannerLoadAndShow() {
        loadShowAndBanner(AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE);
        assertEquals("loaded | finished | banner", log.toString());
    }

    @Test
    public void withoutNetworkNothingLoadsAndShowStillFinishes() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        loadShowAndBanner(AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE);
        // Offline, the load fails, the show fails and then finishes, and the banner callback never
        // runs.
        assertEquals("failed | failed finished | ", log.toString());
    }

    @Test
    public void rewardedAdRetriesUntilLoadedThenRewards() {
        AdsDisplayReward reward = AdsDisplayReward.AD_REWARD;
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no callbacks set, the show that uses up the leftover ad writes nothing to the log.
        reward.setCallbacks(null);
        reward.showRewardedVideo(activity); // uses up an ad an earlier test left loaded; none comes back offline
        reward.setCallbacks(new AdsDisplayReward.OnRewardCallback() {
            public void onEarnReward() { log.append("earned "); }
            public void onAdFailed() { log.append("failed "); }
            public void onFinishLoading() { log.append("loaded "); }
            public void onUserDismiss() { log.append("dismissed "); }
        });
        reward.loadRewardedAd(activity);
        // The offline load fails, so no ad is available yet.
        assertFalse(reward.isAdAvailable());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5)); // the retry after a failed load
        assertEquals("loaded ", log.toString());
        reward.showRewardedVideo(activity);
        // One load, then the reward, then one or more further loads before the dismissal, so a
        // fresh ad loads while the shown one is still open.
        assertTrue(log.toString(), log.toString().matches("loaded earned (loaded )+dismissed "));
        assertTrue(reward.isAdAvailable());
    }
}
