// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve: no ads, no network.
package com.google.android.gms.ads;

import android.content.Context;

/** A loaded ad is ready at once; showing it closes it straight away, as there is nothing to show. */
public class InterstitialAd {
    private boolean ready;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Ready at once, unlike the SDK, which loads asynchronously.
        ready = true;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** True when an ad is ready to show. */
    public boolean isLoaded() {
        return ready;
    }

    /** Shows the ad, which closes at once. */
    public void show() {
        ready = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
