/*
 * Stand-in for Google Mobile Ads' AdRequest (not served by the registry; an ad service is not
 * rebuilt). It carries nothing, since the stand-in ad views never load an ad.
 */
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
