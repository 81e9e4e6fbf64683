/*
 * Shows how far the user has come toward thirteen fixed health milestones, each set a number of
 * hours after the quit time stored as "startTime" in the default shared preferences. onCreateView
 * sets up two banner ads that are revealed only for users without the "is_premium" flag. It then
 * calls setProgress once per milestone, in ascending order of hours. Each call fills one row's
 * bar, percentage, due label and remaining-time text, and adds the row's percentage to the strings
 * list kept in TinyDB. Destroying the fragment deletes the app's cache directory recursively.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TotalPercentageModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass used for health app is reached
 * time and remain
 */
public class FragmentHealth extends Fragment {
    /**
     * Scratch value shared by the setProgress calls; each call overwrites it, so it only holds the
     * row being filled.
     */
    double percent = 0;
    /**
     * Holds one TotalPercentageModel per row whose quit time has passed, in milestone order,
     * tagged "p1" upward.
     */
    ArrayList<Object> strings = new ArrayList<>();
    View rootView;
    AdView mAdView;
    AdView adView_second;
    private TextView tv_blood_pressure_perc;
    private TextView tv_carbon_mono_perc;
    private TextView tv_ha_perc;
    private TextView tv_sense_of_smell_perc;
    private TextView tv_breathingl_perc;
    private TextView tv_nicotine_perc;
    private TextView tv_capacity_perc;
    private TextView tv_lung_hair_perc;
    private TextView tv_stroke_perc;
    private TextView tv_coronary_perc;
    private TextView tv_heartAttack_perc;
    private TextView tv_lung_cancer_perc;
    private TextView tv_heart_attack_perc;
    private SharedPreferences SP;

    public FragmentHealth() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_health, container, false);
        // setProgress reads "startTime" through this, so it must be set before the first
        // setProgress call below.
        SP = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tv_blood_pressure_perc = (TextView) rootView.findViewById(R.id.tv_blood_pressure_perc);
        tv_carbon_mono_perc = (TextView) rootView.findViewById(R.id.tv_carbon_mono_perc);
        tv_ha_perc = (TextView) rootView.findViewById(R.id.tv_ha_perc);
        tv_sense_of_smell_perc = (TextView) rootView.findViewById(R.id.tv_sense_of_smell_perc);
        tv_breathingl_perc = (TextView) rootView.findViewById(R.id.tv_breathingl_perc);
        tv_nicotine_perc = (TextView) rootView.findViewById(R.id.tv_nicotine_perc);
        tv_capacity_perc = (TextView) rootView.findViewById(R.id.tv_capacity_perc);
        tv_lung_hair_perc = (TextView) rootView.findViewById(R.id.tv_lung_hair_perc);
        tv_coronary_perc = (TextView) rootView.findViewById(R.id.tv_coronary_perc);
        tv_heartAttack_perc = (TextView) rootView.findViewById(R.id.tv_heartAttack_perc);
        tv_stroke_perc = (TextView) rootView.findViewById(R.id.tv_stroke_perc);
        tv_lung_cancer_perc = (TextView) rootView.findViewById(R.id.tv_lung_cancer_perc);
        tv_heart_attack_perc = (TextView) rootView.findViewById(R.id.tv_heart_attack_perc);

        mAdView = (AdView) rootView.findViewById(R.id.adView);
        adView_second = (AdView)

                rootView.findViewById(R.id.adView_second);

        AdRequest adRequest = new AdRequest.Builder().build();

        // A hidden ad view is revealed on load only when "is_premium" is false, so for premium
        // users a hidden view stays hidden; a view that is already visible is left alone.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mAdView.getVisibility() == View.GONE) {
                    if (!TinyDB.getInstance(getContext()).getBoolean("is_premium"))
                        mAdView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        adView_second.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adView_second.getVisibility() == View.GONE) {
                    if (!TinyDB.getInstance(getContext()).getBoolean("is_premium"))
                        adView_second.setVisibility(View.VISIBLE);
                }
            }
        });
        // Start loading the ad in the background.
        adView_second.loadAd(adRequest);

        // A recreated view fills the saved list afresh.
        strings.clear();
        // Milestones are in hours: 0.33 hours is 1,188 seconds, 8,760 hours is 365 days and
        // 131,400 hours is fifteen such years.
        setProgress(rootView, 0.33, R.id.progressBar, R.id.text_reached1, R.id.tv_blood_pressure_perc, R.id.tv_bp_achv, "p1");
        setProgress(rootView, 8, R.id.progressBar2, R.id.text_reached2, R.id.tv_carbon_mono_perc, R.id.tv_cm_achv, "p2");
        setProgress(rootView, 24, R.id.progressBar3, R.id.text_reached3, R.id.tv_ha_perc, R.id.tv_ht_achv, "p3");
        setProgress(rootView, 48, R.id.progressBar4, R.id.text_reached4, R.id.tv_sense_of_smell_perc, R.id.tv_ss_achv, "p4");
        setProgress(rootView, 72, R.id.progressBar5, R.id.text_reached5, R.id.tv_breathingl_perc, R.id.tv_br_achv, "p5");
        setProgress(rootView, 168, R.id.progressBar6, R.id.text_reached6, R.id.tv_nicotine_perc, R.id.tv_nico_achv, "p6");
        setProgress(rootView, 2160, R.id.progressBar7, R.id.text_reached7, R.id.tv_capacity_perc, R.id.tv_cap_achv, "p7");
        setProgress(rootView, 6480, R.id.progressBar8, R.id.text_reached8, R.id.tv_lung_hair_perc, R.id.tv_lung_achv, "p8");
        setProgress(rootView, 8760, R.id.progressBar9, R.id.text_reached9, R.id.tv_coronary_perc, R.id.tv_coro_achv, "p9");
        setProgress(rootView, 17520, R.id.progressBar10, R.id.text_reached10, R.id.tv_heartAttack_perc, R.id.tv_heartattack_achv, "p10");
        setProgress(rootView, 43800, R.id.progressBar11, R.id.text_reached11, R.id.tv_stroke_perc, R.id.tv_stroke_achv, "p11");
        setProgress(rootView, 87600, R.id.progressBar12, R.id.text_reached12, R.id.tv_lung_cancer_perc, R.id.tv_lung_cancer_achv, "p12");
        setProgress(rootView, 131400, R.id.progressBar13, R.id.text_reached13, R.id.tv_heart_attack_perc, R.id.heart_perc_last_, "p13");

        setHasOptionsMenu(true);


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fills one milestone row, where prog, text, progpercent and achvid are view ids inside view
     * and p tags the row's list entry. Any exception, such as a failed date parse, is caught and
     * printed, leaving the row as inflated or partly filled.
     */
    private void setProgress(View view, double hoursafter, int prog, int text, int progpercent, int achvid, String p) {
        Date date = new Date();
        String inputStr1 = "MM/dd/yyyy HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(inputStr1, Locale.getDefault());
        // Formatting and then parsing both times with a seconds pattern drops their milliseconds,
        // so all differences below are whole seconds. With no stored start time the default 0, the
        // epoch, is used, which puts every milestone in the past.
        String time = format.format(SP.getLong("startTime", 0));
        String curtime = format.format(date.getTime());


        final Date quitDate;
        final Date curdate, milestoneDate;
        try {
            quitDate = format.parse(time);
            curdate = format.parse(curtime);

            milestoneDate = format.parse(curtime);
            long quitMillis = quitDate.getTime();
            long nowMillis = curdate.getTime();
            // The milestone instant is the quit time plus the span in milliseconds; 0.33 hours
            // adds 1,188,000 ms.
            milestoneDate.setTime(quitDate.getTime() + ((long) (hoursafter * 60 * 60 * 1000)));


            double hoursafterinmillis = 60 * 60 * 1000 * hoursafter;


            // The milestone span in seconds: 24 hours gives 86,400, which becomes the bar maximum
            // below.
            double spanSeconds = hoursafterinmillis / 1000;

            String stringDate = new SimpleDateFormat("MMM, d yyyy", Locale.getDefault()).format(milestoneDate);

            long curmillisecond = System.currentTimeMillis();

            // share of the time between the quit date and this milestone that has already passed
            if (curdate.getTime() > milestoneDate.getTime()) {
                percent = 100;
            } else {
                // Elapsed minutes over span minutes, times 100: quit 30 hours ago with a 72-hour
                // milestone gives 1,800 / 4,320 × 100 = 41.67.
                percent = ((curdate.getTime() - quitDate.getTime()) / 1000.00 / 60.00) / ((milestoneDate.getTime() - quitDate.getTime()) / 1000.00 / 60.00) * 100.00;
            }

            // These measure from now to the milestone and go negative once it has passed, because
            // Java's % keeps the sign of the dividend. With 42 hours left the values are remDays
            // 1.75, remHrs 18 and remMin 0.
            double remTime = (quitMillis + hoursafterinmillis - nowMillis) / 1000;
            double remDays = (quitMillis + hoursafterinmillis - nowMillis) / (24.0 * 60 * 60 * 1000);
            double remHrs = ((quitMillis + hoursafterinmillis - nowMillis) / (60.0 * 60 * 1000)) % 24;
            double remMin = ((quitMillis + hoursafterinmillis - nowMillis) / (60.0 * 1000)) % 60;
            int hours = (int) ((nowMillis / (60 * 60 * 1000)) % 24);


            ProgressBar pB = (ProgressBar) view.findViewById(prog);
            TextView perctext = (TextView) view.findViewById(progpercent);
            TextView achv = (TextView) view.findViewById(achvid);
            // The bar is flipped end to end, and it receives the remaining seconds as its progress
            // below, so the fill is drawn from the opposite end.
            pB.setRotation(180);
            // The empty style stays only while the quit time has not passed, since the branch
            // below replaces it otherwise.
            if (pB.getProgress() == 0)
                pB.setProgressDrawable(getResources().getDrawable(R.drawable.empty_progress_bar));


            // Rows whose quit time is still ahead skip this block, so they get no percentage, no
            // label and no list entry.
            if (curdate.getTime() > quitDate.getTime()) {
                pB.setProgressDrawable(getResources().getDrawable(R.drawable.rounded_progress_bar));


                // The largest span, 131,400 hours, gives 473,040,000 seconds, which still fits in
                // an int.
                pB.setMax((int) spanSeconds);


                pB.setProgress((int) remTime);

                String decim;
                // Locale.US keeps a dot as the decimal mark whatever the device locale, giving for
                // example 41.67.
                decim = String.format(Locale.US, "%.2f", percent);
                // The strings list is a field, cleared when the view is created, so each row adds
                // one entry, and the whole list so far is written under "totalPulseRateList" after
                // every row.
                strings.add(new TotalPercentageModel(decim, p));
                TinyDB.getInstance(getContext()).putListObject("totalPulseRateList", strings);
                // A passed milestone reads 100% and Achieved!. Within five days the label counts
                // down in whole days, and otherwise it shows the due date.
                if (percent >= 100) {
                    perctext.setText("100%");
                    achv.setTextColor(getResources().getColor(R.color.colorGreen));
                    achv.setText("Achieved!");
                } else if (remDays <= 5 && remDays >= 0) {
                    perctext.setText(decim + "%");
                    // The cast truncates, so 0.9 days left reads Today and 4.9 days reads In 4
                    // days.
                    if ((int) remDays == 0) {
                        achv.setText("Today");
                    } else {
                        achv.setText("In " + (long) remDays + " days");
                    }
                } else {
                    perctext.setText(decim + "%");
                    achv.setText(stringDate);
                }

            }
            // Whole units only, so 2.6 days shows as 2 beside its hours. The German locale only
            // affects separators, and with no decimals these do not appear.
            String tempString1 = String.format(java.util.Locale.GERMANY, "%.0f", Math.floor(remDays));
            String tempString2 = String.format(java.util.Locale.GERMANY, "%.0f", Math.floor(remHrs));
            String tempString3 = String.format(java.util.Locale.GERMANY, "%.0f", Math.floor(remMin));

            TextView tv = (TextView) view.findViewById(text);
            // A negative minute remainder marks a passed milestone. Under one hour shows minutes
            // only, and under a day shows hours and minutes. Longer waits show days, hours and
            // minutes, so 42 hours left gives 1, 18 and 0.
            if (remMin < 0) {
                tv.setText(getString(R.string.health_congratulations));
            } else if (remDays < 1 / 24.0) {
                tv.setText(getString(R.string.health_reached) + " " + tempString3 + " " + getString(R.string.time_minutes));
            } else if (remDays < 1)
                tv.setText(getString(R.string.health_reached) + " " + tempString2 + " " + getString(R.string.time_hours) + " " + tempString3 + " " + getString(R.string.time_minutes));
            else
                tv.setText(getString(R.string.health_reached) + " " + tempString1 + " " + getString(R.string.time_days) + " " + tempString2 + " " + getString(R.string.time_hours) + " " + tempString3 + " " + getString(R.string.time_minutes));
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, children before their directory; the first failure stops the walk,
     * returns false and leaves the rest in place. A plain file is deleted directly, and null
     * returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else return dir != null && dir.isFile() && dir.delete();
    }

    /**
     * Clears the whole app cache whenever this fragment is destroyed while attached to an
     * activity, then requests garbage collection before the normal teardown.
     */
    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            deleteCache(getActivity());
        }
        System.gc();
        super.onDestroy();
    }
}
