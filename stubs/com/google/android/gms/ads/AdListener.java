// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve: no ads, no network.
package com.google.android.gms.ads;

/** Told when a shown interstitial ad is closed. */
public abstract class AdListener {
    /** Called when the shown ad is closed. */
    public void onAdClosed() {
    }
}
