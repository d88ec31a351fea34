package com.cylatra.application.ads.banner;

import com.cylatra.res.R;

/**
 * The banners of the app (AdmobBanner can only be made in this package).
 */
public class AdsDisplayBanner {
    /**
     * Each call builds a new banner named "customize". Nothing is shared between calls.
     */
    public static AdNative getCustomizeBanner() {
        return new AdmobBanner(R.string.admob_ad_banner_mrec_options).setAdName("customize");
    }
}
