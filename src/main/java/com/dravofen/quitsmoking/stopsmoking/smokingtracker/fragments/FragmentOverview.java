/*
 * Drives the main quit-smoking overview screen. It reads the quit time, smoking habits and
 * currency choice from the default SharedPreferences and from TinyDB, and turns them into totals
 * for the years spent smoking and live counters for the time since quitting. onCreateView and
 * onResume call initialize, which fills the one-off figures through setText and timeConvert and
 * sets up the recovery rings, tips, badge and click handlers. A PrimeThread then posts runtimeCal
 * to the UI thread about once a second; runtimeCal recomputes time smoke-free, cigarettes not
 * smoked, money saved and life regained, and writes several of them back to storage.
 * setUserVisibleHint and the lifecycle methods set the flags that decide when that thread starts,
 * onDestroy stops it, and an event-bus subscription recounts resisted cravings into TinyDB for the
 * next tick to show.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.AboutSmoking;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.BadgeAchievementActivity;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.MoneyActivity;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.QuitSmokingTips;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.TimeNotSmoked;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.AchivementsEvent;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.ExploreHealthImprovent;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.UpdateCravingResisted;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.helper.helper_main;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TipsListModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RXEventBusUtils;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RingProgressBar;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.reactivestreams.Subscription;

/**
 * Fields hold view references bound in onCreateView and initialize, plus values that setText
 * computes and runtimeCal reads later, such as money_watsted and hours. All of them are touched on
 * the UI thread, including the work PrimeThread posts there.
 */
public class FragmentOverview extends Fragment {

    private ImageView iv_badge1, iv_explore_health;
    ImageView iv_explore_tips, iv_save_rupee_explore, iv_explore;
    private ImageView iv_health_improvement, iv_money_saved, iv_not_smoke_detail, iv_your_progress, iv_explore_achiv, iv_health_achiv;
    private RelativeLayout rl_achiv, rl_health_improvements, rl_money_saved, rl_smoke_free, rl_your_progress;
    /**
     * Default SharedPreferences of the host activity, set in onCreateView. initialize, setText,
     * runtimeCal, carbonmonoxideProgressBar and onOptionsItemSelected all dereference it, so none
     * of them may run before the view is created.
     */
    private SharedPreferences SP;
    ArrayList<TipsListModel> arrayList;
    /**
     * Preference key for the currency code. runtimeCal maps the codes "1" to "51" to currency name
     * resources, and "1" is the default when the key is missing.
     */
    private static final String CURRENCY = "currency";
    /**
     * Preference key for the date style: "1" selects yyyy-MM-dd HH:mm and "2" selects dd.MM.yyyy
     * HH:mm in initialize, and any other value skips the setText calls there.
     */
    private static final String DATE = "dateFormat";
    /**
     * Quit date and time strings, cut from the formatted start time in setText.
     * onOptionsItemSelected passes the menu to super without acting when either one is null or
     * empty.
     */
    private String dateQuit, timeQuit;
    private String currency, dateFormat;
    /**
     * money_watsted holds the grouped lifetime amount built in setText, which runtimeCal shows
     * with a currency name each tick. The other strings hold raw TinyDB or preference values that
     * are parsed as numbers later.
     */
    String money_watsted, num_of_cig, one_cig_cost, total_cig_in_day_, duration_, dateStart;
    /**
     * Life lost in hours, rounded to one decimal by setText; runtimeCal copies it into dummy_hours
     * on each tick.
     */
    double hours;
    /**
     * The current ticker. initializeThread replaces it, and onDestroy stops it only when
     * isThreadStarted is set.
     */
    PrimeThread T1;
    private TextView tv_smoke_free_time, tv_smoke_free_money, tv_smoke_free_life_regained, tv_Time_not_spent_, tv_save_rupee, tv_regained_time, tv_save_rupee_per_year, tv_carbon_mono;
    private TextView tv_dateTime_quit, tv_cig_smoked, tv_money_wasted, tv_life_lost, tv_cig_not_smoked, tv_cig_not_smoked_, tv_tips, tv_craving_resisted, textView_duration, textView_cig2, textView_cig2_cost, textView_date2, textView_date3, textView_time2, textView_time3, textView_time4, tv_tips2, tv_tip3, tv_explore, tv_explore_your_progress, tv_explore_per_year_save;
    private ImageView iv_tips_icon, iv_tip2, iv_tip3;
    Disposable disposable;
    Subscription subscription;
    private Handler handler;
    Random rand;
    AdView adView_second;
    AdView mAdView;
    View rootView;
    /**
     * The craving list last loaded by onReceiveEvent. totalCravingResisted is recounted from it
     * there, and runtimeCal overwrites the field each tick with TinyDB's cravingResisted value.
     */
    ArrayList<CravingAddedListModel> cravingAddedListModels = new ArrayList<>();
    int totalCravingResisted = 0;
    /**
     * Lifecycle flags. isReadyToCall lets onCreateView and onResume start the ticker,
     * isViewCreated is set once the page has been reported hidden, isThreadStarted guards the stop
     * in onDestroy, and isDirectLaunch picks which branch setUserVisibleHint takes.
     */
    boolean isDirectLaunch = false, isViewCreated = false, isReadyToCall=false, isThreadStarted=false;

    /**
     * Builds the view, subscribes to the event bus, binds the views, requests both banner ads, and
     * fills the screen through initialize. It starts the ticker only if setUserVisibleHint has
     * already marked the page ready. The order matters: SP and rootView must be set before
     * initialize reads them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container; the fragment machinery adds the returned view
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // initialize and the click handlers look up views through this field, so it must be
        // assigned before initialize runs.
        this.rootView = rootView;
        SP = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The subscription is kept so a recreated view or onDestroy can dispose it. Only
        // UpdateCravingResisted events are handled; everything else is ignored.
        if (disposable != null)
            disposable.dispose();
        // The lambda passes every bus item to onReceiveEvent, so the filtering by type happens
        // there and not in the stream.
        disposable = RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> onReceiveEvent(o));

        // findViewById only searches this inflated layout, so each id used here has to exist in
        // fragment_main, or the first use of that field fails.
        textView_cig2_cost = (TextView) rootView.findViewById(R.id.text_cigs2_cost);
        tv_craving_resisted = (TextView) rootView.findViewById(R.id.tv_craving_resisted);
        iv_badge1 = (ImageView) rootView.findViewById(R.id.iv_badge1);
        iv_explore_health = (ImageView) rootView.findViewById(R.id.iv_explore_health);
        rl_achiv = (RelativeLayout) rootView.findViewById(R.id.rl_achiv);
        tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
        tv_tip3 = (TextView) rootView.findViewById(R.id.tv_tip3);
        tv_tips2 = (TextView) rootView.findViewById(R.id.tv_tips2);
        iv_tip2 = (ImageView) rootView.findViewById(R.id.iv_tip2);
        iv_tip3 = (ImageView) rootView.findViewById(R.id.iv_tip3);
        iv_tips_icon = (ImageView) rootView.findViewById(R.id.iv_tips_icon);
        iv_health_achiv = (ImageView) rootView.findViewById(R.id.iv_health_achiv);
        tv_cig_smoked = (TextView) rootView.findViewById(R.id.tv_cig_smoked);
        tv_money_wasted = (TextView) rootView.findViewById(R.id.tv_money_wasted);
        tv_life_lost = (TextView) rootView.findViewById(R.id.tv_life_lost);
        textView_cig2 = (TextView) rootView.findViewById(R.id.text_cigs2);
        textView_duration = (TextView) rootView.findViewById(R.id.text_duration);
        textView_date2 = (TextView) rootView.findViewById(R.id.text_date2);
        textView_date3 = (TextView) rootView.findViewById(R.id.text_date3);
        tv_save_rupee = (TextView) rootView.findViewById(R.id.tv_save_rupee);
        tv_Time_not_spent_ = (TextView) rootView.findViewById(R.id.tv_Time_not_spent_);
        textView_time2 = (TextView) rootView.findViewById(R.id.text_time2);
        iv_explore_achiv = (ImageView) rootView.findViewById(R.id.iv_explore_achiv);
        rl_your_progress = (RelativeLayout) rootView.findViewById(R.id.rl_your_progress);
        tv_save_rupee_per_year = (TextView) rootView.findViewById(R.id.tv_save_rupee_per_year);
        tv_cig_not_smoked = (TextView) rootView.findViewById(R.id.tv_cig_not_smoked);
        tv_cig_not_smoked_ = (TextView) rootView.findViewById(R.id.tv_cig_not_smoked_);
        tv_regained_time = (TextView) rootView.findViewById(R.id.tv_regained_time);
        tv_smoke_free_life_regained = (TextView) rootView.findViewById(R.id.tv_smoke_free_life_regained);
        rl_smoke_free = (RelativeLayout) rootView.findViewById(R.id.rl_smoke_free);
        iv_explore_tips = (ImageView) rootView.findViewById(R.id.iv_explore_tips);
        iv_not_smoke_detail = (ImageView) rootView.findViewById(R.id.iv_not_smoke_detail);
        tv_explore_per_year_save = (TextView) rootView.findViewById(R.id.tv_explore_per_year_save);
        iv_money_saved = (ImageView) rootView.findViewById(R.id.iv_money_saved);
        rl_money_saved = (RelativeLayout) rootView.findViewById(R.id.rl_money_saved);
        iv_your_progress = (ImageView) rootView.findViewById(R.id.iv_your_progress);
        tv_smoke_free_time = (TextView) rootView.findViewById(R.id.tv_smoke_free_time);
        tv_smoke_free_money = (TextView) rootView.findViewById(R.id.tv_smoke_free_money);
        tv_explore_your_progress = (TextView) rootView.findViewById(R.id.tv_explore_your_progress);
        tv_dateTime_quit = (TextView) rootView.findViewById(R.id.tv_dateTime_quit);
        iv_explore = (ImageView) rootView.findViewById(R.id.iv_explore);
        iv_save_rupee_explore = (ImageView) rootView.findViewById(R.id.iv_save_rupee_explore);
        tv_carbon_mono = (TextView) rootView.findViewById(R.id.tv_carbon_mono);

        // Both banners share one AdRequest. Each listener reveals its banner only after a
        // successful load, only while that banner is still GONE, and only when TinyDB's is_premium
        // flag is false, so with is_premium true a GONE banner stays GONE.
        mAdView = rootView.findViewById(R.id.adView);
        adView_second = rootView.findViewById(R.id.adView_second);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (mAdView.getVisibility() == View.GONE) {
                    // The premium flag is read on every load rather than once, so a change to
                    // is_premium takes effect on the next ad load.
                    boolean isSubscribed = TinyDB.getInstance(getContext()).getBoolean("is_premium");
                    if (!isSubscribed) {
                        mAdView.setVisibility(View.VISIBLE);
                    }

                }
            }


        });
        mAdView.loadAd(adRequest);


        // Same rule as the first banner: shown on load only if it is GONE and is_premium is false.
        adView_second.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (adView_second.getVisibility() == View.GONE) {
                    boolean isSubscribed = TinyDB.getInstance(getContext()).getBoolean("is_premium");
                    if (!isSubscribed)
                        adView_second.setVisibility(View.VISIBLE);
                }
            }
        });
        adView_second.loadAd(adRequest);


        // initialize needs SP and rootView, which are set above, and the views bound above, which
        // its handlers and texts use.
        initialize();

        // isReadyToCall is set by setUserVisibleHint once the page has been reported visible.
        // Until then no runtimeCal ticks run, and the live counters are not updated.
        if(isReadyToCall)
            initializeThread();


        // Lets onOptionsItemSelected receive the reset and share actions.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Starts a fresh PrimeThread every time it is called, after stopping the one before, so
     * onCreateView and onResume calling it while isReadyToCall is true leave one loop running.
     */
    private void initializeThread() {

        // stopRunning only clears the flag. The old thread can still finish its current sleep, and
        // if it is between its loop check and its post, it can post one more runtimeCal before it
        // exits.
        if (T1 != null)
            T1.stopRunning();
        T1 = new PrimeThread();
        T1.start();
        // Set so onDestroy knows T1 is non-null before it reads T1.running.
        isThreadStarted=true;

    }

    /**
     * Visibility hints arrive here. A visible page starts the ticker at once when isDirectLaunch
     * and isViewCreated are both true. Otherwise it only sets isReadyToCall, so that onCreateView
     * or the next onResume starts the ticker. A hidden page only sets isViewCreated and does not
     * stop a running ticker.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(isDirectLaunch)
            {
            if(isViewCreated)
            {
                // Both flags true means the page was hidden before and is now shown again, so the
                // ticker starts without waiting for a lifecycle call.
                initializeThread();
            }
            else
            {
                isReadyToCall=true;
            }
            }
            else
            {
                // Defers the start to onCreateView or onResume, which both check isReadyToCall.
                isReadyToCall=true;
            }
        } else {
            // Recorded only on hide. With isDirectLaunch set, the next visible hint after this
            // starts the ticker directly.
            isViewCreated=true;
        }
    }

    /**
     * Loads the settings, fills the lifetime figures through setText, sets the three recovery
     * rings and the tips, and installs the click handlers. It runs from both onCreateView and
     * onResume. Each listener is set again each time rather than added, because setOnClickListener
     * replaces the previous listener.
     */
    public void initialize() {


        // The default "1" means yyyy-MM-dd HH:mm when no date style was saved.
        dateFormat = SP.getString(DATE, "1");

        total_cig_in_day_ = TinyDB.getInstance(getContext()).getString("cig");
        // Both fields come from the "cig" key. runtimeCal later reloads num_of_cig from
        // preferences before using it.
        num_of_cig = TinyDB.getInstance(getContext()).getString("cig");
        // duration_ is used as minutes per cigarette. setText and runtimeCal trim it before
        // parsing, so surrounding spaces are accepted.
        duration_ = TinyDB.getInstance(getContext()).getString("duration");
        // runtimeCal replaces this TinyDB value with the SP "costs" value before it uses it.
        one_cig_cost = TinyDB.getInstance(getContext()).getString("costs");
        // currency is read again near the end of this method, and runtimeCal uses whatever value
        // was read last.
        currency = SP.getString(CURRENCY, "1");

        // Only "1" and "2" are handled. With any other style, dateStart and the quit texts are not
        // filled in this method.
        switch (dateFormat) {
            case "1":
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                // startTime is epoch milliseconds. A missing key gives 0, which formats as the
                // epoch in the device time zone.
                dateStart = simpleDateFormat.format(SP.getLong("startTime", 0));
                setText(simpleDateFormat);
                break;
            case "2":
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
                dateStart = simpleDateFormat1.format(SP.getLong("startTime", 0));
                setText(simpleDateFormat1);
                break;
        }
        // Bound here rather than in onCreateView. The listener below needs these views, so they
        // must be looked up before setOnClickListener is called.
        iv_health_improvement = (ImageView) rootView.findViewById(R.id.iv_health_improvement);
        rl_health_improvements = (RelativeLayout) rootView.findViewById(R.id.rl_health_improvements);

        // Each ring takes a recovery span in hours, measured from the quit time to now: 8, then 48
        // × 3.5 = 168, then 48.
        carbonmonoxideProgressBar(rootView, 8, R.id.progress_bar_carbon_monoxide, R.id.tv_carbon_mono);
        carbonmonoxideProgressBar(rootView, 48 * 3.5, R.id.progress_bar_nicotine, R.id.tv_nicotine);
        carbonmonoxideProgressBar(rootView, 48, R.id.progress_bar_taste_smell, R.id.tv_taste);

        // getListObject's result is used directly, so it must not be null. An empty list falls
        // back to three built-in tips, each with the record icon.
        arrayList = TinyDB.getInstance(getContext()).getListObject("tipsList", TipsListModel.class);
        if (arrayList.size() > 0) {
            // Three independent draws pick indices from 0 to size - 1, so the same tip can appear
            // in more than one slot; with one stored tip, all three slots show it.
            Random rand1 = new Random();
            Random rand2 = new Random();
            Random rand3 = new Random();
            TipsListModel x = arrayList.get(rand1.nextInt(arrayList.size()));
            TipsListModel y = arrayList.get(rand2.nextInt(arrayList.size()));
            TipsListModel y1 = arrayList.get(rand3.nextInt(arrayList.size()));
            tv_tips.setText(x.getTitle());
            tv_tips2.setText(y.getTitle());
            tv_tip3.setText(y1.getTitle());
        } else {
            tv_tips.setText(getString(R.string.pictureyourself));
            iv_tips_icon.setImageResource(R.drawable.ic_record_button);
            tv_tips2.setText(getString(R.string.askformer));
            iv_tip2.setImageResource(R.drawable.ic_record_button);
            tv_tip3.setText(getString(R.string.readeverything));
            iv_tip3.setImageResource(R.drawable.ic_record_button);
        }

        // Only firstBadge decides whether the first badge is shown, and any non-empty value
        // counts.
        String firstBadge = TinyDB.getInstance(getContext()).getString("firstBadge");
        String totalDays_1 = TinyDB.getInstance(getContext()).getString("totalDays_1");
        String smokeRunTime = TinyDB.getInstance(getContext()).getString("totalCigSaved_1");

        if (!firstBadge.equals("")) {
            iv_badge1.setVisibility(View.VISIBLE);
            // The listener is installed only when the badge is shown. It opens
            // BadgeAchievementActivity with badgetype 1.
            iv_badge1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), BadgeAchievementActivity.class);
                    intent.putExtra("badgetype", 1);
                    startActivity(intent);
                }
            });
        }
        // Each share icon captures its card through Utils.getScreenShot. Three of the handlers set
        // an explore control GONE just before the capture call, and onResume later sets those
        // controls' visibility again.
        iv_health_achiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getScreenShot(rl_achiv, rootView.getContext());


            }
        });

        iv_money_saved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden just before the capture; onResume makes it visible again.
                tv_explore_per_year_save.setVisibility(View.GONE);
                Utils.getScreenShot(rl_money_saved, rootView.getContext());

            }
        });
        iv_not_smoke_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden just before the capture; onResume makes it visible again.
                iv_explore.setVisibility(View.GONE);
                Utils.getScreenShot(rl_smoke_free, rootView.getContext());
            }
        });
        iv_your_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getScreenShot(rl_your_progress, rootView.getContext());
            }
        });

        iv_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // iv_explore opens TimeNotSmoked, and iv_save_rupee_explore below opens
                // MoneyActivity, both with no extras.
                Intent tips = new Intent(getContext(), TimeNotSmoked.class);
                startActivity(tips);


            }
        });
        iv_save_rupee_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tips = new Intent(getContext(), MoneyActivity.class);
                startActivity(tips);
            }
        });
        iv_health_improvement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onResume also sets this GONE, so it stays hidden after the capture.
                tv_explore_your_progress.setVisibility(View.GONE);
                Utils.getScreenShot(rl_health_improvements, rootView.getContext());
            }
        });

        iv_explore_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted on the shared bus instead of starting an activity, which leaves the
                // reaction to the subscribers of ExploreHealthImprovent.
                RXEventBusUtils.getInstance().postEvent(new ExploreHealthImprovent());
            }
        });

        iv_explore_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens QuitSmokingTips with no extras. The three tips shown above are only a
                // random sample of the stored list.
                Intent tips = new Intent(getContext(), QuitSmokingTips.class);
                startActivity(tips);
            }
        });

        iv_explore_achiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posted on the shared bus, the same way as ExploreHealthImprovent above.
                RXEventBusUtils.getInstance().postEvent(new AchivementsEvent());

            }
        });

        // Re-reads the same settings and formats the quit time again. For styles "1" and "2",
        // setText overwrites dateQuit and timeQuit from startTime, so the date and time keys read
        // here only remain in effect for any other style.
        currency = SP.getString(CURRENCY, "1");
        dateFormat = SP.getString(DATE, "1");
        dateQuit = SP.getString("date", "");
        timeQuit = SP.getString("time", "");
        switch (dateFormat) {
            case "1":
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                setText(simpleDateFormat);
                break;
            case "2":
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
                setText(simpleDateFormat1);
                break;
        }

    }

    /**
     * initialize runs before super.onResume. It also runs again here after onCreateView, and it
     * restarts the ticker thread if isReadyToCall is still set.
     */
    @Override
    public void onResume() {
        initialize();
        if(isReadyToCall)
            initializeThread();
        // Restores iv_explore and tv_explore_per_year_save after the screenshot handlers hide
        // them, while tv_explore_your_progress is kept hidden.
        tv_explore_your_progress.setVisibility(View.GONE);
        iv_explore.setVisibility(View.VISIBLE);
        tv_explore_per_year_save.setVisibility(View.VISIBLE);
        iv_explore_achiv.setVisibility(View.VISIBLE);
        iv_health_improvement.setVisibility(View.VISIBLE);
        super.onResume();
    }

    /**
     * Computes the figures for the smoking years before quitting: money spent, cigarettes smoked
     * and life lost, from age, starting age, the per-year values and minutes per cigarette.
     * Example: age 30 and starting age 20 give 10 years. cigPerYear 10 and cigPerYearCost 0.5 then
     * give yearly_cost_cig 5, and amountSpent is 10 × 365 × 5 = 18250, shown as 18,250. It also
     * stores hours for runtimeCal and fills the quit date and time texts.
     */
    @SuppressLint("CheckResult")
    private void setText(SimpleDateFormat simpleDateFormat1) {
        dateStart = simpleDateFormat1.format(SP.getLong("startTime", 0));
        // Both date styles produce a 16-character string. The first 10 characters are the date,
        // and characters 11 to 15 are the time, skipping the space at index 10.
        dateQuit = dateStart.substring(0, 10);
        timeQuit = dateStart.substring(11, 16);
        Date date = new Date();
        SimpleDateFormat dtf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        // currentDate and dt come from the same expression, so the equals test below holds and the
        // first branch is the one that runs. For the yyyy-MM-dd style the split yields the year;
        // dd.MM.yyyy contains no dash, so the whole string is returned.
        String currentDate = dateStart.split("-")[0];
        String date1 = dtf.format(date);
        String dt = dateStart.split("-")[0];
        String cigPerYear = TinyDB.getInstance(getContext()).getString("cigPerYear");
        String costPerYear = TinyDB.getInstance(getContext()).getString("cigPerYearCost");
        duration_ = TinyDB.getInstance(getContext()).getString("duration");
        total_cig_in_day_ = TinyDB.getInstance(getContext()).getString("cig");
// Empty per-year values become 0.0 so that parseDouble succeeds, which gives zero totals.
if(costPerYear.equals("")){
    costPerYear = "0.0";
}
if(cigPerYear.equals("")){
    cigPerYear = "0.0";
}
        // The product is cut to an int before it is multiplied by years and days, so fractions are
        // dropped: 10 × 0.55 = 5.5 becomes 5.
        int yearly_cost_cig = (int) (Double.parseDouble(cigPerYear) * Double.parseDouble(costPerYear));
        String smoking_startime = TinyDB.getInstance(getContext()).getString("startSmokingAge");
        String age = TinyDB.getInstance(getContext()).getString("age");
        int yearlySpentage = 0;
        int amountSpent = 0;
        if (currentDate.equals(dt)) {
            // age and startSmokingAge must be whole-number strings for Integer.valueOf, and their
            // difference is the number of years smoked.
            yearlySpentage = Integer.valueOf(age) - Integer.valueOf(smoking_startime);
            amountSpent = (yearlySpentage * 365) * yearly_cost_cig;

        } else {
            yearlySpentage = Integer.valueOf(age) - Integer.valueOf(smoking_startime);
            int yearlyCons = Integer.parseInt(dt) - Integer.parseInt(currentDate);
            int cong_year = yearlySpentage - yearlyCons;
            amountSpent = (cong_year * 365) * yearly_cost_cig;
        }
        // Groups thousands with the default locale's separator and drops decimals; for example,
        // 18250 becomes 18,250 in an English locale.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        money_watsted = formatter.format(amountSpent);
        // Parsed as a double, like yearly_cost_cig, so the "0.0" default above and a stored value
        // containing a decimal point are read too.
        int total_cigForThatYear = (int) (Double.parseDouble(cigPerYear) * (yearlySpentage) * 365);
        String total_cigSpent = formatter.format(total_cigForThatYear);
        tv_cig_smoked.setText(total_cigSpent);
        // yearlySpentage * 365 is int arithmetic, and the 24L factor then widens the result to
        // long: 10 years give 315,360,000,000 ms.
        long millisInAnYear = yearlySpentage * 365 * 24L * 60L * 60L * 1000L;
        long total_cig_in_day_long = Long.parseLong(total_cig_in_day_);
        // A zero or negative daily count is treated as 1, so the division below always has a
        // positive divisor.
        if (total_cig_in_day_long <= 0) {
            total_cig_in_day_long = 1;
        }
        // milliseconds between two cigarettes
        long time_apart = (86400000L / total_cig_in_day_long);
        // Cigarettes smoked over those years. At 20 a day the gap between cigarettes is 4,320,000
        // ms, and 10 years give 73,000 cigarettes.
        double number_of_cig_smoked_byMillisInAnYear = (double) millisInAnYear / time_apart;
        // Multiplying by the minutes per cigarette gives minutes spent smoking: 73,000 × 5 =
        // 365,000 minutes, which is 6083.33 hours, formatted as 6083.3.
        double cal_of_time_before = number_of_cig_smoked_byMillisInAnYear * Double.valueOf(duration_.trim());
        double in_hours = cal_of_time_before / 60;
        // Rounded to one decimal with Locale.US, so the dot parses back with parseDouble.
        String as_hours = String.format(Locale.US, "%.1f", in_hours);
        hours = Double.parseDouble(as_hours);
        // Converts the rounded hours back to milliseconds, so the days and hours below are based
        // on the one-decimal value.
        double hr_to_milli_sec = hours * 60 * 60 * 1000L;
        long seconds = (millisInAnYear / 1000) % 60;
        // This local hours shadows the field set above and holds the hour remainder: 6083.3 mod 24
        // = 11.3, rounded to 11. days_left is 6083.3 / 24 = 253.47, rounded to 253.
        long hours = Math.round((hr_to_milli_sec / (1000 * 60 * 60)) % 24);
        long days_left = Math.round(hr_to_milli_sec / (1000 * 60 * 60 * 24));
        // With the example, timeConvert(253, 11) shows 8 months 13 days 11 hours.
        timeConvert(days_left, hours);
        // If helper_main.calculate throws, the exception is printed and the quit date and time
        // texts below are left as they were.
        try {
            helper_main.calculate(getActivity());
            tv_dateTime_quit.setText(dateQuit + " " + timeQuit);
            textView_date3.setText(timeQuit);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Recomputes the live counters for the time since quitting and writes several of them back to
     * SP and TinyDB; PrimeThread runs it on the UI thread about once a second. Nothing below is
     * updated unless the current time is later than the quit time. Cigarettes not smoked feed both
     * money saved and life regained, so the order of the steps matters. It also relies on
     * money_watsted and hours, which setText sets.
     */
    public void runtimeCal() {
        Date date = new Date();

        // Formatting and then parsing both times with this pattern drops milliseconds, so the
        // difference below counts whole seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm s", Locale.getDefault());
        dateStart = sdf.format(SP.getLong("startTime", 0));
        String currentDateTime = sdf.format(date);
        String currency_save = TinyDB.getInstance(getContext()).getString("currencyName_");
        // Uses the currency name stored on the previous tick. The switch below sets this text
        // again with the current currency whenever the code matches a case.
        tv_money_wasted.setText(money_watsted + " " + currency_save);

        Date dateStart_ = null;
        Date currentDate = null;
        Date tomorow_date = null;
        try {
            dateStart_ = sdf.parse(dateStart);
            currentDate = sdf.parse(currentDateTime);
            // tomorow_date is parsed from the same string as currentDate, so the test below
            // compares now with the quit time.
            tomorow_date = sdf.parse(currentDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (tomorow_date.getTime() > dateStart_.getTime()) {
            // Splits the elapsed time. For example, 1 day 2 h 3 min 4 s, which is 93,784,000 ms,
            // gives days 1, hours 2, minutes 3 and seconds 4.
            long diffMilli = currentDate.getTime() - dateStart_.getTime();
            long seconds = (diffMilli / 1000) % 60;
            long minutes = (diffMilli / (60 * 1000)) % 60;
            long hours = (diffMilli / (60 * 60 * 1000)) % 24;
            long days = diffMilli / (24 * 60 * 60 * 1000);

            // Cigarettes smoked during cravings, stored as a string; an empty string means none.
            String craving_only_smoke = TinyDB.getInstance(getContext()).getString("totalSmokedCraving");
            if (craving_only_smoke.equals("")) {
                craving_only_smoke = "0";
            }

            double num_craving_only_smoke = Double.parseDouble(craving_only_smoke);

            // Must be a whole-number string for Long.parseLong. The count is then used as a
            // double.
            double total_cig_in_day_db = Long.parseLong(total_cig_in_day_);
            // milliseconds between two cigarettes
            double cig_each_day = (86400000.0 / total_cig_in_day_db);
            // Cigarettes that would have been smoked since quitting. One day at 20 a day gives
            // 86,400,000 / 4,320,000 = 20; minus 3 smoked during cravings, that leaves 17.00.
            double num_of_cig_smoked = diffMilli / cig_each_day;
            double cigSavedDouble = num_of_cig_smoked - num_craving_only_smoke;
            String cigSavedString = String.format(Locale.US, "%.2f", cigSavedDouble);
            // Stored rounded to two decimals. The not-smoked views below read it back from SP, and
            // the money and life sums use the same rounded value through cigSaved.
            SP.edit().putString("SPcigSavedString", cigSavedString).apply();
            double cigSaved = Double.parseDouble(cigSavedString);
            TinyDB.getInstance(getContext()).putDouble("saveSmokecig", cigSaved);
            double dummy_hours = this.hours;

            // Months count as 30 days and years as 365 days here, and the month count wraps at 12.
            long days_of_month = days % 30;
            long total_months_left = days / 30;
            long this_years_life_left = days / 365;
            long this_month_life_left = total_months_left % 12;
            // Counts 5 minutes per cigarette for whole days only. One day at 20 a day gives 100.0,
            // which is shown as 100.0 m.
            double minutesNotSpent = days * total_cig_in_day_db * 5;
            tv_Time_not_spent_.setText(minutesNotSpent + " m");

            // TinyDB keeps the displayed text under totalTime, unit included.
            TinyDB.getInstance(getContext()).putString("totalTime", tv_Time_not_spent_.getText().toString());

            TinyDB.getInstance(getContext()).putDouble("smokeFreeDays", days);

            // From one year on, the text leaves out hours and minutes. Under one day it shows
            // hours, minutes and seconds, and otherwise days, hours, minutes and seconds.
            if (this_years_life_left >= 1) {
                tv_smoke_free_time.setText(this_years_life_left + getString(R.string.time_year) + " " + this_month_life_left + getString(R.string.time_month) + " " + days_of_month + getString(R.string.time_days) + " " + seconds + getString(R.string.time_seconds));
                textView_time2.setText(this_years_life_left + getString(R.string.time_year) + " " + this_month_life_left + getString(R.string.time_month) + " " + days_of_month + getString(R.string.time_days) + " " + seconds + getString(R.string.time_seconds));
            } else if (days == 0) {
                tv_smoke_free_time.setText(hours + getString(R.string.time_hours) + " " + minutes + getString(R.string.time_minutes) + " " + seconds + getString(R.string.time_seconds));
                textView_time2.setText(hours + getString(R.string.time_hours) + " " + minutes + getString(R.string.time_minutes) + " " + seconds + getString(R.string.time_seconds));

            } else {
                tv_smoke_free_time.setText(days + getString(R.string.time_days) + " " + hours + getString(R.string.time_hours) + " " + minutes + getString(R.string.time_minutes) + " " + seconds + getString(R.string.time_seconds));
                textView_time2.setText(days + getString(R.string.time_days) + " " + hours + getString(R.string.time_hours) + " " + minutes + getString(R.string.time_minutes) + " " + seconds + getString(R.string.time_seconds));
            }
            // Negative counts show as 0 in both views. A count of 0.00 keeps its decimals in
            // tv_cig_not_smoked but becomes "0" in tv_cig_not_smoked_.
            String sp_cigSaved = SP.getString("SPcigSavedString", "0");
            if (Double.parseDouble(sp_cigSaved) < 0) {
                sp_cigSaved = "0";
            }
            tv_cig_not_smoked.setText(sp_cigSaved);
            String sp_cigSaved_ = SP.getString("SPcigSavedString", "0");
            if (Double.parseDouble(sp_cigSaved_) <= 0) {
                sp_cigSaved_ = "0";
            }
            tv_cig_not_smoked_.setText(sp_cigSaved_);
            double cigSavedInDecimal = Double.parseDouble(sp_cigSaved_);

            // The count that onReceiveEvent writes. Zero is shown as "0.0", and any other count as
            // a whole number.
            totalCravingResisted = TinyDB.getInstance(getContext()).getInt("cravingResisted");
            if (totalCravingResisted == 0) {
                tv_craving_resisted.setText("0.0");
            } else {
                tv_craving_resisted.setText(String.valueOf(totalCravingResisted));
            }


            // Cost and daily count come from SP here, not from TinyDB as in initialize, and empty
            // values become 0.0.
            one_cig_cost = SP.getString("costs", "0");
            num_of_cig = SP.getString("cig", "0"); // number of cig
            if (one_cig_cost.equals("")) {
                one_cig_cost = "0.0";
            }
            if (num_of_cig.equals("")) {
                num_of_cig = "0.0";
            }
            // Yearly cost before cravings: 0.5 per cigarette at 20 a day gives 0.5 × 20 × 365 =
            // 3650.0.
            double yearlyCost = Double.parseDouble(one_cig_cost) * Double.parseDouble(num_of_cig) * 365;
            double how_much_one_cig_cost = Double.valueOf(one_cig_cost);


            double saveMoneyDouble = how_much_one_cig_cost * cigSaved;

            // totalCraving is subtracted from both the yearly figure and the saved amount, and an
            // empty value counts as 0.0.
            String craving_money_deduction = TinyDB.getInstance(getContext()).getString("totalCraving");
            double craving_money_deduction_double = craving_money_deduction.equals("") ? 0.0 : Double.parseDouble(craving_money_deduction);

            double calculatated_money = yearlyCost - craving_money_deduction_double;
            yearlyCost = calculatated_money;
            String yearlyCostString = String.valueOf(yearlyCost);

            // Saved money: 0.5 × 17 = 8.5, minus a craving deduction of 1.0, gives 7.50. Locale.US
            // keeps the decimal point a dot so the value parses back.
            saveMoneyDouble = saveMoneyDouble - craving_money_deduction_double;
            String saveMoneyString = String.format(Locale.US, "%.2f", saveMoneyDouble);


            // The computed amount goes to SP under SPmoneySavedString. The amount displayed below
            // is read from TinyDB under the same key name.
            SP.edit().putString("SPmoneySavedString", saveMoneyString).apply();
            // Clears the isCravingAdded flag whenever a recalculation runs.
            if (TinyDB.getInstance(getContext()).getBoolean("isCravingAdded")) {
                TinyDB.getInstance(getContext()).putBoolean("isCravingAdded", false);
            }
            // parseDouble needs a number here, so the TinyDB entry must hold one. A negative
            // amount is displayed as 0.
            String sp_moneySaved = TinyDB.getInstance(getContext()).getString("SPmoneySavedString");
            if (Double.parseDouble(sp_moneySaved) < 0.0) {
                sp_moneySaved = "0";
            }
            String currencyName_ = "";

            // Maps the currency code to a name resource and sets the saved, smoke-free and wasted
            // money texts with it. Codes 10 and 45 both use money_dollar, and codes 12 and 23 both
            // use money_yen. A code outside "1" to "51" leaves the saved-money texts unchanged,
            // keeps the wasted text with the stored name, and stores an empty currency name.
            switch (currency) {
                case "1":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.money_pound));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.money_pound));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.money_pound));
                    currencyName_ = getString(R.string.money_pound);
                    break;
                case "2":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.albanian_lek));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.albanian_lek));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.albanian_lek));
                    currencyName_ = getString(R.string.albanian_lek);
                    break;
                case "3":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.argentino_peso));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.argentino_peso));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.argentino_peso));
                    currencyName_ = getString(R.string.argentino_peso);
                    break;
                case "4":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.australian_dollar));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.australian_dollar));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.australian_dollar));
                    currencyName_ = getString(R.string.australian_dollar);
                    break;
                case "5":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.bagladeshi_taka));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.bagladeshi_taka));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.bagladeshi_taka));
                    currencyName_ = getString(R.string.bagladeshi_taka);
                    break;
                case "6":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.bolivian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.bolivian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.bolivian));
                    currencyName_ = getString(R.string.bolivian);
                    break;
                case "7":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.bosnia));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.bosnia));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.bosnia));
                    currencyName_ = getString(R.string.bosnia);
                    break;
                case "8":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.brazilian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.brazilian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.brazilian));
                    currencyName_ = getString(R.string.brazilian);
                    break;

                case "9":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.bulgarian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.bulgarian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.bulgarian));
                    currencyName_ = getString(R.string.bulgarian);
                    break;
                case "10":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.money_dollar));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.money_dollar));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.money_dollar));
                    currencyName_ = getString(R.string.money_dollar);
                    break;
                case "11":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.central_african));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.central_african));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.central_african));
                    currencyName_ = getString(R.string.central_african);
                    break;
                case "12":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.money_yen));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.money_yen));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.money_yen));
                    currencyName_ = getString(R.string.money_yen);
                    break;
                case "13":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.croatian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.croatian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.croatian));
                    currencyName_ = getString(R.string.croatian);
                    break;
                case "14":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.czech_krona));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.czech_krona));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.czech_krona));
                    currencyName_ = getString(R.string.czech_krona);
                    break;
                case "15":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.danish_krone));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.danish_krone));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.danish_krone));
                    currencyName_ = getString(R.string.danish_krone);
                    break;
                case "16":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.egyption_pound));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.egyption_pound));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.egyption_pound));
                    currencyName_ = getString(R.string.egyption_pound);
                    break;
                case "17":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.money_euro));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.money_euro));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.money_euro));
                    currencyName_ = getString(R.string.money_euro);
                    break;
                case "18":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.hungarian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.hungarian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.hungarian));
                    currencyName_ = getString(R.string.hungarian);
                    break;
                case "19":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.icelandic));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.icelandic));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.icelandic));
                    currencyName_ = getString(R.string.icelandic);
                    break;
                case "20":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.indian_rupee));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.indian_rupee));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.indian_rupee));
                    currencyName_ = getString(R.string.indian_rupee);
                    break;
                case "21":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.indonesian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.indonesian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.indonesian));
                    currencyName_ = getString(R.string.indonesian);
                    break;
                case "22":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.israeli));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.israeli));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.israeli));
                    currencyName_ = getString(R.string.israeli);
                    break;
                case "23":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.money_yen));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.money_yen));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.money_yen));
                    currencyName_ = getString(R.string.money_yen);
                    break;
                case "24":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.korean));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.korean));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.korean));
                    currencyName_ = getString(R.string.korean);
                    break;
                case "25":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.macedonian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.macedonian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.macedonian));
                    currencyName_ = getString(R.string.macedonian);
                    break;
                case "26":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.malaysian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.malaysian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.malaysian));
                    currencyName_ = getString(R.string.malaysian);
                    break;
                case "27":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.mexican));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.mexican));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.mexican));
                    currencyName_ = getString(R.string.mexican);
                    break;
                case "28":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.netherland));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.netherland));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.netherland));
                    currencyName_ = getString(R.string.netherland);
                    break;
                case "29":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.new_zealand));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.new_zealand));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.new_zealand));
                    currencyName_ = getString(R.string.new_zealand);
                    break;
                case "30":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.norweign));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.norweign));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.norweign));
                    currencyName_ = getString(R.string.norweign);
                    break;
                case "31":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.money_pak));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.money_pak));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.money_pak));
                    currencyName_ = getString(R.string.money_pak);
                    break;
                case "32":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.philipine));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.philipine));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.philipine));
                    currencyName_ = getString(R.string.philipine);
                    break;
                case "33":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.polish));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.polish));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.polish));
                    currencyName_ = getString(R.string.polish);
                    break;
                case "34":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.romanian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.romanian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.romanian));
                    currencyName_ = getString(R.string.romanian);
                    break;
                case "35":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.russian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.russian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.russian));
                    currencyName_ = getString(R.string.russian);
                    break;
                case "36":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.serbian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.serbian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.serbian));
                    currencyName_ = getString(R.string.serbian);
                    break;
                case "37":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.singapor));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.singapor));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.singapor));
                    currencyName_ = getString(R.string.singapor);
                    break;
                case "38":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.southafricanrand));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.southafricanrand));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.southafricanrand));
                    currencyName_ = getString(R.string.southafricanrand);
                    break;
                case "39":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.srilankan));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.srilankan));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.srilankan));
                    currencyName_ = getString(R.string.srilankan);
                    break;
                case "40":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.swedish));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.swedish));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.swedish));
                    currencyName_ = getString(R.string.swedish);
                    break;
                case "41":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.swiss));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.swiss));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.swiss));
                    currencyName_ = getString(R.string.swiss);
                    break;
                case "42":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.taiwan));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.taiwan));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.taiwan));
                    currencyName_ = getString(R.string.taiwan);
                    break;
                case "43":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.thailand));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.thailand));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.thailand));
                    currencyName_ = getString(R.string.thailand);
                    break;
                case "44":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.turkish));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.turkish));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.turkish));
                    currencyName_ = getString(R.string.turkish);
                    break;
                case "45":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.money_dollar));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.money_dollar));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.money_dollar));
                    currencyName_ = getString(R.string.money_dollar);
                    break;
                case "46":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.ukrainian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.ukrainian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.ukrainian));
                    currencyName_ = getString(R.string.ukrainian);
                    break;
                case "47":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.unitedarab));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.unitedarab));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.unitedarab));
                    currencyName_ = getString(R.string.unitedarab);
                    break;
                case "48":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.vietnam));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.vietnam));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.vietnam));
                    currencyName_ = getString(R.string.vietnam);
                    break;
                case "49":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.southafricancfa));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.southafricancfa));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.southafricancfa));
                    currencyName_ = getString(R.string.southafricancfa);
                    break;
                case "50":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.zambian));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.zambian));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.zambian));
                    currencyName_ = getString(R.string.zambian);
                    break;
                case "51":
                    tv_save_rupee.setText(sp_moneySaved + " " + getString(R.string.zimbabwe));
                    tv_smoke_free_money.setText(sp_moneySaved + " " + getString(R.string.zimbabwe));
                    tv_money_wasted.setText(money_watsted + " " + getString(R.string.zimbabwe));
                    currencyName_ = getString(R.string.zimbabwe);
                    break;
            }
            // Both keys receive the name. currencyName_ is the one the next tick's wasted-money
            // text uses first.
            TinyDB.getInstance(getContext()).putString("currencyName", currencyName_);
            TinyDB.getInstance(getContext()).putString("currencyName_", currencyName_);
            // yearlyCostString comes from String.valueOf on a double, so it is not rounded to
            // cents: 3650.0 minus 1.0 is shown as 3649.0 followed by the name and /year.
            String money_year_spent = (yearlyCostString + " " + currencyName_ + "/year");
            tv_save_rupee_per_year.setText(money_year_spent);


            // Life gained during cravings, subtracted below as milliseconds. Empty or negative
            // values become 0.
            String totalCravingLifeGained = TinyDB.getInstance(getContext()).getString("totalCravingLifeGained");
            if (totalCravingLifeGained.equals("")) {
                totalCravingLifeGained = "0";
            }
            if (Double.parseDouble(totalCravingLifeGained) < 0.0) {
                totalCravingLifeGained = "0";
            }


            // Life regained: 17 cigarettes at 5 minutes each make 85 minutes, which is 1.4167
            // hours or 5,100,000 ms.
            double timeTotalSpent = cigSaved * Double.valueOf(duration_.trim()); // in minut
            double smokingTime = timeTotalSpent / 60; // in hour
            double millisTotalSmoked = smokingTime * 60 * 60 * 1000L;


            // The clamp below keeps the regained time from going below zero. The string stored in
            // SPtimeSavedString is the hours before the craving subtraction, 1.42 in the example.
            double timeSavedDouble = millisTotalSmoked - Double.parseDouble(totalCravingLifeGained);
            double timeSavedDouble_2 = timeSavedDouble < 0 ? 0 : timeSavedDouble;
            String timeSavedString = String.format(Locale.US, "%.2f", smokingTime);
            SP.edit().putString("SPtimeSavedString", timeSavedString).apply();


            // With 5,100,000 ms, minutes are 85 mod 60 = 25, hours are 1 and days are 0.
            long minutes_completed_di = (long) ((timeSavedDouble_2 / (1000 * 60)) % 60);
            long hours_completed_di = (long) ((timeSavedDouble_2 / (1000 * 60 * 60)) % 24);
            long days_to_month = (long) (timeSavedDouble_2 / (24 * 60 * 60 * 1000));
            long this_months_left_d = days_to_month % 30;
            long months_left_diff = days_to_month / 30;
            // Stores the whole days regained. Months and years are again derived from 30 and 365
            // days.
            TinyDB.getInstance(getContext()).putDouble("lifeRegainedDays", days_to_month);

            long this_years_life_left_ = days_to_month / 365;
            long this_month_life_left_ = months_left_diff % 12;


            // In every branch, the seconds shown are the seconds of the time since quitting, not
            // of the regained time. Under a year, the later if/else sets both views in either
            // branch, so it decides the final text. In the example, months and days are both 0, so
            // the views read 0 days 1 hours 25 minutes followed by those seconds.
            if (this_years_life_left_ >= 1) {
                tv_smoke_free_life_regained.setText(this_years_life_left_ + getString(R.string.time_year) + " " + this_month_life_left_ + getString(R.string.time_month) + " " + hours_completed_di + getString(R.string.time_hours) + " " + seconds + getString(R.string.time_seconds));
                tv_regained_time.setText(this_years_life_left_ + getString(R.string.time_year) + " " + this_month_life_left_ + getString(R.string.time_month) + " " + hours_completed_di + getString(R.string.time_hours) + " " + seconds + getString(R.string.time_seconds));
            } else {
                if (this_months_left_d == 0) {
                    tv_smoke_free_life_regained.setText(hours_completed_di + getString(R.string.time_hours) + " " + minutes_completed_di + getString(R.string.time_minutes) + " " + seconds + getString(R.string.time_seconds));
                    tv_regained_time.setText(hours_completed_di + getString(R.string.time_hours) + " " + minutes_completed_di + getString(R.string.time_minutes) + " " + seconds + getString(R.string.time_seconds));
                }
                if (this_month_life_left_ > 0) {
                    tv_smoke_free_life_regained.setText(this_month_life_left_ + getString(R.string.time_month) + " " + this_months_left_d + getString(R.string.time_days) + " " + hours_completed_di + getString(R.string.time_hours) + " " + seconds + getString(R.string.time_seconds));
                    tv_regained_time.setText(this_month_life_left_ + getString(R.string.time_month) + " " + this_months_left_d + getString(R.string.time_days) + " " + hours_completed_di + getString(R.string.time_hours) + " " + minutes_completed_di + getString(R.string.time_minutes) + " " + seconds + getString(R.string.time_seconds));
                } else {
                    tv_smoke_free_life_regained.setText(this_months_left_d + getString(R.string.time_days) + " " + hours_completed_di + getString(R.string.time_hours) + " " + minutes_completed_di + getString(R.string.time_minutes) + " " + seconds + getString(R.string.time_seconds));
                    tv_regained_time.setText(this_months_left_d + getString(R.string.time_days) + " " + hours_completed_di + getString(R.string.time_hours) + " " + minutes_completed_di + getString(R.string.time_minutes) + " " + seconds + getString(R.string.time_seconds));
                }
            }
        }
    }

    /**
     * Formats a day count into tv_life_lost as life lost, using 30-day months and 365-day years.
     * From 365 days on it shows years, months within the year and days; below that it shows total
     * months, days and the hours passed in. Example: 253 days and 11 hours give 8 months 13 days
     * 11 hours, and 400 days give 1 year 1 month 10 days.
     */
    public void timeConvert(long totalDays, long hours) {

        long days = totalDays % 30;
        long months = totalDays / 30;
        long this_years_life = totalDays / 365;
        long this_month_life = months % 12;

        if (this_years_life >= 1) {
            tv_life_lost.setText(this_years_life + getString(R.string.time_year) + " " + this_month_life + getString(R.string.time_month) + " " + days + getString(R.string.time_days));
        } else {
            tv_life_lost.setText(months + getString(R.string.time_month) + " " + days + getString(R.string.time_days) + " " + hours + getString(R.string.time_hours));
        }
        // Also writes the split to standard output.
        System.out.println(this_month_life + " Month and " + days + " days" + this_years_life + " years ");

    }

    /**
     * Handles the reset and share actions. It reads the values to share first, then passes the
     * item to super without acting when the currency, date style, quit date or quit time is null
     * or empty. The not-smoked text must parse as a double, which holds once runtimeCal has filled
     * it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // SPtimeDiffDays, SPtimeDiffHours and SPtimeDiffMinutes are read from SP with "0" as the
        // default; this class itself never writes them.
        String days = SP.getString("SPtimeDiffDays", "0") + " " + getString(R.string.time_day);
        String hours = SP.getString("SPtimeDiffHours", "0") + " " + getString(R.string.time_hour);
        String minutes = SP.getString("SPtimeDiffMinutes", "0") + " " + getString(R.string.time_minute);
        String smoke = tv_cig_not_smoked_.getText().toString();
        String moneysav = tv_smoke_free_money.getText().toString();
        String timesav = tv_Time_not_spent_.getText().toString();
        if (Double.parseDouble(smoke) < 0)
            smoke = "0";

        if (currency == null || currency.length() <= 0 || dateFormat == null || dateFormat.length() <= 0
                || dateQuit == null || dateQuit.length() <= 0 || timeQuit == null || timeQuit.length() <= 0) {
            return super.onOptionsItemSelected(item);
        }

        int id = item.getItemId();
        // Reset asks for confirmation through a Snackbar. Only its yes action clears the data and
        // leaves the screen, so letting the Snackbar time out changes nothing.
        if (id == R.id.action_reset) {
            Snackbar.make(textView_time2, R.string.reset_confirm, Snackbar.LENGTH_LONG).setAction(R.string.yes,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // clear() removes every key in the default SharedPreferences,
                            // including startTime, the currency and the saved counters, and apply
                            // writes the change asynchronously.
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                                    .clear().apply();
                            Intent intent = new Intent(getContext(), AboutSmoking.class);
                            startActivity(intent);
                            // Finishing the host activity after starting AboutSmoking removes this
                            // screen from the back stack.
                            getActivity().finish();
                        }

                    }).show();
            return true;


        }
        else if (id == R.id.action_share) {
            // Builds plain text from the stored day, hour and minute counts and the not-smoked,
            // money and time texts on screen, then lets the user pick the app to send it with.
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " "
                    + days + " " + hours + " " + getString(R.string.share_text2) + " " + minutes + ". " + getString(R.string.share_text3)
                    + " " + smoke + " " + getString(R.string.share_text4) + ", " + moneysav + " " + getString(R.string.share_text5)
                    + " " + timesav + " " + getString(R.string.share_text6));
            // createChooser shows the app picker each time instead of using a default app.
            startActivity(Intent.createChooser(share, "Share using"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows how far a recovery span of x hours, starting at the quit time, has progressed, on the
     * ring progressId and the label textId. The pattern cuts both times to whole minutes. Example:
     * with x = 8 and a quit 2 hours ago, 6 hours of the span remain, which is 75%, so the ring
     * gets 25 and the label reads 25%. After the span ends the label reads Completed, and a future
     * quit time shows 0%.
     */
    public void carbonmonoxideProgressBar(View view, double x, int progressId, int textId) {
        long quitMilli = 0;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        String quitDateTime = sdf.format(SP.getLong("startTime", 0));
        String currentDateTime = sdf.format(date);
        try {
            Date dateStart_ms = sdf.parse(quitDateTime);
            Date currentDate = sdf.parse(currentDateTime);
            quitMilli = dateStart_ms.getTime();
            long currentMilli = currentDate.getTime();
            // length of the recovery period and the time still left of it, in seconds
            double smokedTime_Carbon = (3600000 * x) / 1000;
            // Positive while the span is running and negative after it ends. Dividing by 1000
            // gives seconds, matching smokedTime_Carbon.
            double timeDiff = (quitMilli + (3600000 * x) - (currentMilli)) / 1000;
            RingProgressBar progress_bar_carbon_monoxide = (RingProgressBar) view.findViewById(progressId);
            TextView tv_carbon = (TextView) view.findViewById(textId);
            // The int cast truncates toward zero: 74.9 becomes 74, and the ring then shows 26.
            int actualProgress = (int) (((timeDiff / smokedTime_Carbon) * 100));


            int carbonprogress = 100 - actualProgress;
            progress_bar_carbon_monoxide.setMax(100);
            // The ring receives the value before clamping, so it can be given more than 100 or
            // less than 0.
            progress_bar_carbon_monoxide.setProgress(carbonprogress);
            if (carbonprogress >= 100) {
                tv_carbon.setText("Completed");
                // The label uses normal_text_size for Completed and text_size for percentages.
                tv_carbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text_size));
                return;
            } else if (carbonprogress < 0)
                carbonprogress = 0;
            tv_carbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
            tv_carbon.setText(carbonprogress + "%");
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For an UpdateCravingResisted event, reloads cravingList and counts the entries whose
     * getYes_noSpinnerID() is 2, then stores the count as cravingResisted for the next runtimeCal
     * tick. When the list is empty nothing is written, so the earlier count stays.
     */
    private void onReceiveEvent(Object o) throws IOException {

        if (o instanceof UpdateCravingResisted) {
            // The list is loaded twice: once for the size check and once for the count.
            if (TinyDB.getInstance(getContext()).getListObject("cravingList", CravingAddedListModel.class).size() > 0) {
                cravingAddedListModels = TinyDB.getInstance(getContext()).getListObject("cravingList", CravingAddedListModel.class);
                // Reset before counting, so repeated events do not add to each other.
                totalCravingResisted = 0;
                for (CravingAddedListModel m : cravingAddedListModels) {
                    if (m.getYes_noSpinnerID() == 2) {
                        totalCravingResisted++;
                    }
                }
                TinyDB.getInstance(getContext()).putInt("cravingResisted", totalCravingResisted);
            }
        }

    }

    /**
     * Converts density-independent pixels to pixels using the display density: 16 dp at density
     * 2.0 gives 32 px.
     */
    public static float pxFromDp(float dp, final Context mContext) {
        return dp * mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Deletes the app's internal cache directory and everything in it. Errors are printed rather
     * than thrown.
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
     * Deletes a file, or a directory after its contents, depth first. It returns false at the
     * first child that cannot be deleted, leaving the rest in place. It also returns false for
     * null and for a path that is neither a file nor a directory, such as one that does not exist.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory itself goes last, because File.delete removes only an empty directory.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Clears the cache directory, ends the bus subscription and stops the ticker. The flags are
     * reset only when a ticker was started and is still running; otherwise they keep their values.
     */
    @Override
    public void onDestroy() {
        System.gc();
        // The cache cleanup is skipped when the fragment is no longer attached.
        if (getActivity() != null)
            deleteCache(getActivity());
        // disposable is set in onCreateView, so this step relies on the view having been created.
        disposable.dispose();
        // isThreadStarted is checked first, so T1.running is only read once a ticker exists.
        if (isThreadStarted && T1.running) {
            T1.stopRunning();
            isReadyToCall = false;
            isViewCreated = false;
            isThreadStarted=false;
        }
        super.onDestroy();

    }

    /**
     * A ticker that asks the UI thread to run runtimeCal about once a second until stopRunning is
     * called. It does no calculation itself.
     */
    class PrimeThread extends Thread {

        /**
         * Written by stopRunning from the main thread and read by this thread, so it is volatile.
         * It starts true, so a stopRunning call made before the thread is scheduled still holds.
         */
        volatile boolean running = true;

        @Override
        public void run() {
            // refresh the overview once a second while attached
            while (running) {
                // Checked here to skip posting while detached, and checked again inside the
                // Runnable because the fragment can detach before the UI thread runs it.
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        if (getActivity() != null) {
                            runtimeCal();
                        }
                    });

                try {
                    // The sleep sets the period. The work is posted to the UI thread rather than
                    // run here, so its duration does not delay this loop.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop goes on; only stopRunning ends it.
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only clears the flag. The thread finishes its current sleep before it sees the change.
         */
        void stopRunning() {
            running = false;
        }

    }
}
