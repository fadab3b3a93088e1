// Stand-in for the Google Mobile Ads SDK, which can't be had here: an ad request carries nothing,
// as no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
