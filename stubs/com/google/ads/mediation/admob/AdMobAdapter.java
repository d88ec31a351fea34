// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only what this app calls; no ad content is drawn.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
