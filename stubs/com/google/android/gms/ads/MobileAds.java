// Stand-in for the Google Mobile Ads SDK, which can't be had here: an ad service, so this only
// lets the calling code run; no ads are fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        // nothing to set up: the stand-in loads no ads
    }
}
