// Stand-in for the Google Mobile Ads SDK, which can't be had here: the banner is a plain, empty
// View (usable in layouts) that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // no ad service here: the banner stays empty
    }
}
