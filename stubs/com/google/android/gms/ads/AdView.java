/*
 * Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which the
 * registry does not serve; an ad service is not rebuilt here. It inflates from layouts, keeps its
 * listener and never has an ad to show, so no listener call is ever made and the banner stays as
 * the layout leaves it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, unlike the real banner, a ViewGroup.
 */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad is ever filled, so nothing is loaded and the listener is not called.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
