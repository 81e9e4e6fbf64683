/*
 * Stand-in for Google Mobile Ads' AdListener (not served by the registry; an ad service is not
 * rebuilt). The stand-in ad views never call it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
