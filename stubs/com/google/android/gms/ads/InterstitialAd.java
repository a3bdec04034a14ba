/*
 * Stand-in for the Google Mobile Ads interstitial. It loads and shows no ad content.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Does nothing and never calls the listener; the real loadAd fetches an ad and reports through
     * the AdListener.
     */
    public void loadAd(AdRequest request) {
    }
}
