/*
 * Builds the achievements screen each time its view is created. It inflates the layout and loads
 * two banner ads, each shown only when the stored is_premium flag is false. It then raises three
 * stored best-so-far values in TinyDB to the current readings. Finally it fills seven two-column
 * grids with badge models that all start locked. The holders of four of those grids unlock badges
 * themselves. When the fragment is destroyed while still attached to an activity, it recursively
 * deletes the app's cache directory.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.AchievementAdapterCigNotSmoked;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.AchievementAdapterCravingsResisted;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.AchievementAdapterFirstQuit;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.AchievementAdapterHealth;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.AchievementAdapterMoneySaved;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.AchievementsAdapter;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.DaysSmokeFreeAdapter;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.LifeRegainedAdapter;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.AchievementModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentAchievements extends Fragment {
    private RecyclerView rc_badge_first_time;
    private RecyclerView tipsRecyclerview;
    AchievementAdapterFirstQuit achievementAdapterFirstQuit;
    AchievementAdapterCigNotSmoked achievementAdapterCigNotSmoked;
    AchievementAdapterCravingsResisted achievementAdapterCravingsResisted;
    AchievementAdapterHealth achievementAdapterHealth;
    TextView tv_quit_date;
    private RecyclerView rc_cig_not_smoked;
    private RecyclerView rc_craving_resist;
    private RecyclerView rc_health;
    private RecyclerView rc_money_saved;
    private RecyclerView rc_cig_smoke_free_days;
    private RecyclerView rc_life_regained;
    LifeRegainedAdapter lifeRegainedAdapter;
    DaysSmokeFreeAdapter daysSmokeFreeAdapter;
    AchievementAdapterMoneySaved achievementAdapterMoneySaved;
    AchievementsAdapter achievementsAdapter;

    /**
     * The two banners; each is made visible only from its own onAdLoaded callback below.
     */
    com.google.android.gms.ads.AdView mAdView;
    com.google.android.gms.ads.AdView adView_second;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_achievements, container, false);

        tipsRecyclerview = (RecyclerView) view.findViewById(R.id.rc_badge);
        rc_badge_first_time = (RecyclerView) view.findViewById(R.id.rc_badge_first_time);
        rc_cig_not_smoked = (RecyclerView) view.findViewById(R.id.rc_cig_not_smoked);
        rc_craving_resist = (RecyclerView) view.findViewById(R.id.rc_craving_resist);
        rc_health = (RecyclerView) view.findViewById(R.id.rc_health);
        tv_quit_date = (TextView) view.findViewById(R.id.tv_quit_date);

        rc_money_saved = (RecyclerView) view.findViewById(R.id.rc_money_saved);
        rc_cig_smoke_free_days = (RecyclerView) view.findViewById(R.id.rc_cig_smoke_free_days);
        rc_life_regained = (RecyclerView) view.findViewById(R.id.rc_life_regained);

        mAdView = (com.google.android.gms.ads.AdView) view.findViewById(R.id.adView);
        adView_second = (com.google.android.gms.ads.AdView) view.findViewById(R.id.adView_second);

        // One request is built and passed to both banners.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Reveals the banner only after an ad has loaded, only if it is currently GONE, and only
        // when is_premium is false. A banner that is already VISIBLE or INVISIBLE is left alone.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mAdView.getVisibility() == View.GONE) {
                    boolean val = TinyDB.getInstance(getContext()).getBoolean("is_premium");
                    if (!val) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        mAdView.loadAd(adRequest);


        // second ad loading

        adView_second.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adView_second.getVisibility() == View.GONE) {
                    boolean val = TinyDB.getInstance(getContext()).getBoolean("is_premium");
                    if (!val) {
                        adView_second.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        adView_second.loadAd(adRequest);


        achievementsAdapter = new AchievementsAdapter();
        achievementAdapterFirstQuit = new AchievementAdapterFirstQuit();
        daysSmokeFreeAdapter = new DaysSmokeFreeAdapter();
        achievementAdapterCigNotSmoked = new AchievementAdapterCigNotSmoked();
        achievementAdapterCravingsResisted = new AchievementAdapterCravingsResisted();
        achievementAdapterHealth = new AchievementAdapterHealth();
        achievementAdapterMoneySaved = new AchievementAdapterMoneySaved();
        lifeRegainedAdapter = new LifeRegainedAdapter();

        // Each value falls back to 0 when the key has no stored value.
        double lifeRegainedDays = TinyDB.getInstance(getContext()).getDouble("lifeRegainedDays", 0);
        double smokeFreeDays = TinyDB.getInstance(getContext()).getDouble("smokeFreeDays", 0);
        double finalLifeRegainedDays = TinyDB.getInstance(getContext()).getDouble("finalLifeRegainedDays", 0);
        double saveSmokecig = TinyDB.getInstance(getContext()).getDouble("saveSmokecig", 0);
        // Truncation toward zero is used only for the comparison below. For example, a current
        // 12.9 becomes 12, so a stored best of 12.5 wins and is written back instead of 12.9.
        long smokecigs = (long) saveSmokecig;

        double finalCigs = TinyDB.getInstance(getContext()).getDouble("finalcigdDays", 0);
        // Keeps finalcigdDays as a running maximum that never drops. A stored 40 with a current 55
        // stores 55, while a current 30 writes the 40 back unchanged. When the current value wins,
        // the untruncated double is stored.
        if (smokecigs > finalCigs) {
            TinyDB.getInstance(getContext()).putDouble("finalcigdDays", saveSmokecig);
        } else {
            TinyDB.getInstance(getContext()).putDouble("finalcigdDays", finalCigs);

        }


        // Same running maximum for life regained. With the default of 0, the first positive
        // reading becomes the stored best.
        if (lifeRegainedDays > finalLifeRegainedDays) {
            TinyDB.getInstance(getContext()).putDouble("finalLifeRegainedDays", lifeRegainedDays);
        } else {
            TinyDB.getInstance(getContext()).putDouble("finalLifeRegainedDays", finalLifeRegainedDays);

        }

        // Read just before its comparison; it is not needed for the two maxima above.
        double finalSmokeFreeDays = TinyDB.getInstance(getContext()).getDouble("finalsmokefreeDays", 0);

        // Same running maximum for smoke-free days. For example, a stored 10 with a current 7
        // writes 10 back.
        if (smokeFreeDays > finalSmokeFreeDays) {
            TinyDB.getInstance(getContext()).putDouble("finalsmokefreeDays", smokeFreeDays);

        } else {
            TinyDB.getInstance(getContext()).putDouble("finalsmokefreeDays", finalSmokeFreeDays);

        }


        // Every grid uses a vertical staggered layout with two columns. The adapter is attached
        // before its data is set.
        rc_life_regained.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rc_life_regained.setAdapter(lifeRegainedAdapter);
        // Nine locked models, shown in list order.
        lifeRegainedAdapter.setData(lifeRegained());


        // Nine locked models from smokeFreeDays, shown in list order.
        rc_cig_smoke_free_days.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rc_cig_smoke_free_days.setAdapter(daysSmokeFreeAdapter);
        daysSmokeFreeAdapter.setData(smokeFreeDays());

        // Four locked models from getdataForCigNotSmoked.
        rc_cig_not_smoked.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rc_cig_not_smoked.setAdapter(achievementAdapterCigNotSmoked);
        achievementAdapterCigNotSmoked.setData(getdataForCigNotSmoked());

        // The holders of these four unlock their badges from the stored flag, count, health
        // progress and saved money.
        rc_badge_first_time.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rc_badge_first_time.setAdapter(achievementAdapterFirstQuit);
        // One badge for this grid; the counts for the next three grids are 3, 13 and 3.
        achievementAdapterFirstQuit.setData(lockedBadges(1));

        rc_craving_resist.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rc_craving_resist.setAdapter(achievementAdapterCravingsResisted);
        achievementAdapterCravingsResisted.setData(lockedBadges(3));

        rc_health.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rc_health.setAdapter(achievementAdapterHealth);
        achievementAdapterHealth.setData(lockedBadges(13));

        rc_money_saved.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rc_money_saved.setAdapter(achievementAdapterMoneySaved);
        achievementAdapterMoneySaved.setData(lockedBadges(3));

        // The same fixed text is shown whatever is stored.
        tv_quit_date.setText("The Decision is made!");


        return view;

    }

    /**
     * Only forwards to the superclass; it adds no behaviour.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns nine models, each with its own locked drawable and a false flag. The list order is
     * the order in which the grid shows them.
     */
    private List<AchievementModel> lifeRegained() {
        List<AchievementModel> achievementModels = new ArrayList<>();

        achievementModels.add(new AchievementModel(R.drawable.one_life_regained_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.three_regained_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.seven_regained_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.fourteen_regained_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.thirty_regained_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.ninety_regained_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.one_eighty_regained_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.on_year_regained_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.eighteen_twenty_five_locked, false));

        return achievementModels;
    }

    /**
     * Returns nine models, each with its own locked drawable and a false flag, in display order.
     */
    private List<AchievementModel> smokeFreeDays() {
        List<AchievementModel> achievementModels = new ArrayList<>();

        achievementModels.add(new AchievementModel(R.drawable.one_day_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.three_day_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.seven_days_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.fourteen_days_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.thirteen_days_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.ninety_days_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.one_eighty_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.one_year_locked, false));
        achievementModels.add(new AchievementModel(R.drawable.eighteen_twenty_five_days_locked, false));

        return achievementModels;

    }

    /**
     * Any exception from the cache lookup or the deletion is caught and printed, so it never
     * reaches the caller. The boolean returned by deleteDir is discarded.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first. A directory's children are removed before the directory itself, because
     * File.delete cannot remove a non-empty directory. Returns false for null or for a path that
     * is neither a directory nor a file.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // Stops at the first failed child and leaves the remaining children and this
                // directory in place.
                if (!success) {
                    return false;
                }
            }
            // On full success the cache directory itself is removed too.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * The given number of locked badges, one model each, for the grids whose holders pick the
     * unlocked icon themselves.
     */
    private List<AchievementModel> lockedBadges(int count) {
        List<AchievementModel> achievementModels = new ArrayList<>();
        // A count of 0 gives an empty list; the models in the list are separate objects that share
        // one drawable.
        for (int i = 0; i < count; i++) {
            achievementModels.add(new AchievementModel(R.drawable.badge_locked, false));
        }
        return achievementModels;
    }

    /**
     * Returns four models with distinct inactive drawables and a false flag, in display order.
     */
    private List<AchievementModel> getdataForCigNotSmoked() {
        List<AchievementModel> achievementModels = new ArrayList<>();

        achievementModels.add(new AchievementModel(R.drawable.twenty_cig_deactive, false));
        achievementModels.add(new AchievementModel(R.drawable.hundred_cig_deavtice, false));
        achievementModels.add(new AchievementModel(R.drawable.thousand_cig_deacctive, false));
        achievementModels.add(new AchievementModel(R.drawable.tenk_cig_deactive, false));

        return achievementModels;
    }

    @Override
    public void onDestroy() {
        // The cache is cleared only while the fragment still has an activity to supply the
        // Context.
        if (getActivity() != null) {
            deleteCache(getActivity());

        }
        // Only asks the JVM to collect garbage; it does not force a collection.
        System.gc();

        super.onDestroy();
    }


}
