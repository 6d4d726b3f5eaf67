// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve: no ads, no network.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
