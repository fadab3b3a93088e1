// Stand-in for the Google Mobile Ads SDK, which can't be had here: an interstitial that never
// loads, so isLoaded() is always false, show() has nothing to show and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
        // no ad service here: nothing loads
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // never loaded, so nothing to show
    }
}
