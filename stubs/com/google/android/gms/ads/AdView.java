// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve: no ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** A banner's place: loading an ad fills it with a plain grey band. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only greys the view, unlike the SDK, which requests an ad over the network.
        setBackgroundColor(Color.LTGRAY);
    }
}
