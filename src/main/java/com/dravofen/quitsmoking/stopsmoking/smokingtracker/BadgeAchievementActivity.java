/*
 * Shows a congratulation screen for an earned badge, along with a banner ad and two interstitial
 * ads that rebuild themselves after each close. The badge icon, day count and caption arrive as
 * intent extras. A badge type of 1, 2 or 3 replaces the passed icon with a fixed drawable. When
 * the banner finishes loading for a non-premium user, it becomes visible and, if ready, the main
 * interstitial is shown. The share icon hands the rl_congrats layout to Utils.getScreenShot.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BadgeAchievementActivity extends AppCompatActivity {
    ImageView iv_back_button, ivshareDetails, profile_image_congrats;
    RelativeLayout rl_congrats;
    TextView tv_numDaysNotSmoked, tv_dys_note_smoke;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd, mInterstitialAdSettings;
    AdView mAdView;

    /**
     * clickType starts at START. When the window has focus and clickType is still START, each
     * interstitial's onAdLoaded schedules a switch to NONE 2.5 seconds later.
     */
    ClickType clickType = ClickType.START;
    enum ClickType{
        BACK, START, NONE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_achievement);

        mInterstitialAd = newInterstitialAd();
        mInterstitialAdSettings = newInterstitialAdSettings();

        iv_back_button = (ImageView) findViewById(R.id.iv_back_button);
        ivshareDetails = (ImageView) findViewById(R.id.ivshareDetails);
        rl_congrats = (RelativeLayout) findViewById(R.id.rl_congrats);
        tv_numDaysNotSmoked = (TextView) findViewById(R.id.tv_numDaysNotSmoked);
        tv_dys_note_smoke = (TextView) findViewById(R.id.tv_dys_note_smoke);
        profile_image_congrats = (ImageView) findViewById(R.id.profile_image_congrats);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Only a banner that is currently GONE is revealed and triggers the interstitial.
                // Once it is VISIBLE, later loads skip this block.
                if (mAdView.getVisibility() == View.GONE && !TinyDB.getInstance(BadgeAchievementActivity.this).getBoolean("is_premium")){
                    mAdView.setVisibility(View.VISIBLE);
                    if (mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                }
            }
        });
        mAdView.loadAd(adRequest);

        if (getIntent().getExtras()!=null){
            // Missing keys give 0 for the ints and null for the text. The position key is read as
            // selctedPosition, so the sender must use that exact spelling.
            int badgeType = getIntent().getExtras().getInt("badgetype");
            int selectedIcon=getIntent().getExtras().getInt("selectedIcon");
            int selectedPosition = getIntent().getExtras().getInt("selctedPosition");
            String selectedText= getIntent().getExtras().getString("selectedText");
            profile_image_congrats.setImageResource(selectedIcon);
            tv_numDaysNotSmoked.setText(String.valueOf(selectedPosition));
            tv_dys_note_smoke.setText(selectedText);

            // These checks run after selectedIcon is applied, so types 1 to 3 override it and any
            // other type keeps the passed icon.
            if (badgeType==1){
                profile_image_congrats.setImageResource(R.drawable.decision_made);

            }
            if (badgeType==2){
                profile_image_congrats.setImageResource(R.drawable.ic_coins);

            }
            if (badgeType==3){
                profile_image_congrats.setImageResource(R.drawable.ic_flag);

            }
        }

        iv_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivshareDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getScreenShot(rl_congrats,BadgeAchievementActivity.this);
            }
        });
    }

    /**
     * Create and Load New Interstitial Ad
     */
    final InterstitialAd newInterstitialAd() {
        // Each call builds an ad and starts loading it. onAdClosed calls this method again and
        // replaces mInterstitialAd, because an interstitial that has been shown must be reloaded
        // before it can show again.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd = newInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (BadgeAchievementActivity.this.hasWindowFocus() && clickType == ClickType.START) {
                    new Handler().postDelayed(() -> {
                        clickType = ClickType.NONE;
                    }, 2500);
                }

            }
        });
        return interstitialAd;
    }


    /**
     * Create and Load New Interstitial Ad
     */
    final InterstitialAd newInterstitialAdSettings() {
        // Follows the same pattern and uses the same ad unit as newInterstitialAd, but on close it
        // recreates mInterstitialAdSettings.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAdSettings = newInterstitialAdSettings();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (BadgeAchievementActivity.this.hasWindowFocus() && clickType == ClickType.START) {
                    new Handler().postDelayed(() -> {
                        clickType = ClickType.NONE;
                    }, 2500);
                }

            }
        });
        return interstitialAd;
    }

    private void showInterstitialSettings(){
        // Shows the ad only when it exists and has finished loading; otherwise the call does
        // nothing.
        if (mInterstitialAdSettings != null && mInterstitialAdSettings.isLoaded()) {
            mInterstitialAdSettings.show();
        }
    }
}
