/*
 * Shows how much of the user's savings covers two fixed-price targets of 100 and 200 and one
 * user-set goal, and keeps a stored list of goals the user adds. onCreateView binds the views,
 * reads the saved amount and starts a PrimeThread. Once a second that thread posts to the UI
 * thread a rebuild of the goal list from TinyDB and a call to calculations. calculations reads
 * SharedPreferences and the TinyDB savings string, then redraws the rings, labels, percentages and
 * remaining-time text, and wires the add-goal button, whose dialog appends to the stored list. The
 * thread reference T1 and the boolean flags are shared between setUserVisibleHint,
 * initializeThread and onDestroy, which ends the loop.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.AddGoalAdapter;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.AddGoalModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RingProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every view and value field is written on the UI thread, from onCreateView, the dialog callbacks
 * or the Runnable the refresh thread posts. The background thread itself reads only its running
 * flag and getActivity().
 */
public class FragmentGoal extends Fragment {
    /*top panel*/
    TextView textView_goalTime;
    /**
     * Days still needed to save the rest of the user-set goal: the remaining amount divided by the
     * daily spend. It turns negative once savings pass the goal.
     */
    double remTime;
    View rootView;
    TextView movie_price;
    RecyclerView rc_add_goal;
    TextView tv_add_goal;
    TextView movie_perc;
    TextView goal_percentage;
    ArrayList<Object> addGoalModelsFinalList = new ArrayList<>();
    /* SharePreferences */
    private SharedPreferences SP;
    /**
     * Raw "costs" preference, read once in onCreateView and not re-read on each pass. calculations
     * parses it as the price of one unit of the daily "cig" count, and an empty value makes that
     * parse throw.
     */
    String costs;
    /**
     * Saved-amount string from TinyDB key "SPmoneySavedString". It may be empty, it is re-read on
     * every calculations pass, and the add-goal dialog reads it at the moment OK is pressed.
     */
    String goalSavedMoney;
    TextView tv_movie_time;
    /**
     * Replaced by a fresh adapter on every thread tick, so the add-goal dialog writes into
     * whichever adapter is current when its button is pressed.
     */
    AddGoalAdapter addGoalAdapter;
    String costString;
    /**
     * Goal price parsed from the "goalCosts" preference, with an empty value taken as 0.
     */
    double goalCost;
    String goalCostString;
    String remCostString;
    /* Justify days:hours:minutes */
    long totalDiffHours;
    /* Ring seek progress justify by hours */
    TextView tv_sneakers_time;
    TextView sneakers_perc;
    ProgressBar progressBar_1;
    ProgressBar progressBar_2;
    /**
     * Ring for the 100 target. Its progress is the saved amount itself, so saving 42.7 fills 42 of
     * 100.
     */
    RingProgressBar progressBarTicket;
    /**
     * Ring for the 200 target. Its progress is the percentage, so saving 50 fills 25 of 100.
     */
    RingProgressBar progressBarSneaker;
    double cost;
    FloatingActionButton addGoalBtn;
    String currency;
    TextView sneakersPrice;
    String goalTitle;
    AdView mAdView;
    //universal boolean to hold the state if we have started the thread yet
    boolean isDirectLaunch = false;
    /**
     * Set when the fragment is reported hidden and reset in onDestroy.
     */
    boolean isViewCreated = false;
    boolean isReadyToCall = false;
    /**
     * Records that initializeThread has run, so onDestroy knows T1 exists before it reads
     * T1.running.
     */
    boolean isThreadStarted = false;
    TextView tv_already_saved_movie;
    TextView tv_remaining_cost_moview;
    TextView tv_already_saved_sneaker;
    TextView tv_remaining_cost_sneaker;
    private String rotate;

    /**
     * Inflates the layout, caches every widget, reads the saved values and starts the refresh
     * thread before returning. The thread's first UI post then fills the list and runs
     * calculations. The heading shows goalTitle, or a fallback string when it is empty.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goal, container, false);
        // The same default preference file that calculations and the add-goal dialog read and
        // write.
        SP = PreferenceManager.getDefaultSharedPreferences(getActivity());
        /*Textviews*/
        textView_goalTime = rootView.findViewById(R.id.text_description2);
        movie_price = rootView.findViewById(R.id.movie_price);
        rc_add_goal = rootView.findViewById(R.id.rc_add_goal);
        tv_add_goal = rootView.findViewById(R.id.tv_add_goal);
        movie_perc = rootView.findViewById(R.id.movie_perc);
        goal_percentage = rootView.findViewById(R.id.goal_percentage);
        tv_movie_time = rootView.findViewById(R.id.tv_movie_time);
        sneakersPrice = rootView.findViewById(R.id.sneakersPrice);
        tv_sneakers_time = rootView.findViewById(R.id.tv_sneakers_time);
        sneakers_perc = rootView.findViewById(R.id.sneakers_perc);
        progressBar_1 = rootView.findViewById(R.id.progressBar_1);
        progressBar_2 = rootView.findViewById(R.id.progressBar_2);
        progressBarTicket = rootView.findViewById(R.id.progressBarTicket);
        progressBarSneaker = rootView.findViewById(R.id.progressBarSneaker);
        addGoalBtn = rootView.findViewById(R.id.fab_add_goal);
        tv_already_saved_movie = rootView.findViewById(R.id.tv_already_saved_movie);
        tv_remaining_cost_moview = rootView.findViewById(R.id.tv_remaining_cost_moview);
        tv_already_saved_sneaker = rootView.findViewById(R.id.tv_already_saved_sneaker);
        tv_remaining_cost_sneaker = rootView.findViewById(R.id.tv_remaining_cost_sneaker);
        mAdView = rootView.findViewById(R.id.adView_second);
        /*GetValues*/
        costs = SP.getString("costs", "");
        goalSavedMoney = TinyDB.getInstance(getContext()).getString("SPmoneySavedString");
        // Both branches start the refresh thread, so it runs from view creation whatever
        // setUserVisibleHint recorded.
        if (isReadyToCall) {
            initializeThread();
        } else {
       	     initializeThread();
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is revealed only if the layout left it GONE and the "is_premium" flag in TinyDB
        // is false; otherwise a load changes nothing on screen.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mAdView.getVisibility() == View.GONE) {
                    if (!TinyDB.getInstance(getContext()).getBoolean("is_premium")) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mAdView.loadAd(adRequest);
        // goalTitle is read only here. A title saved from the add-goal dialog therefore reaches
        // this heading, and the goal-time text in calculations, only after the view is created
        // again.
        goalTitle = SP.getString("goalTitle", "");
        TextView headingTitle = rootView.findViewById(R.id.text_header1);
        if (goalTitle.isEmpty()) {
            headingTitle.setText(getString(R.string.ad_goal));
        } else {
            headingTitle.setText(goalTitle);
        }
        // Lets the fragment contribute items to the options menu.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Recomputes all goal figures from stored preferences and redraws them; the refresh thread
     * calls it once a second on the UI thread. The steps run in order inside one try block. The
     * first failing parse or lookup stops the rest of that pass, for example an empty "cig" or
     * "costs" value. Whatever was already drawn stays, and the next tick tries again.
     */
    public void calculations() {
        // Non-zero once a goal date is stored. It decides which moment the elapsed-time diff is
        // measured from.
        long milli = SP.getLong("goalDate_next", 0);
        currency = SP.getString("currency", ("1"));
        // The daily "cig" count stays a string until it is parsed further down, after the rings,
        // currency labels and add-goal button have already been set.
        String cigPerDay = SP.getString("cig", "");
        String goalCosts = SP.getString("goalCosts", "");
        Date cd = new Date();
        // Minute precision: formatting a timestamp and parsing it back drops seconds and
        // milliseconds, so startDate, nowDate and quitDate all fall on whole minutes.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String Start = df.format(SP.getLong("startTime", 0));
        String Started = df.format(SP.getLong("startTime", 0));
        String savedGoal = df.format(SP.getLong("goalDate_next", 0));
        String finish = df.format(cd);
        String Saved = TinyDB.getInstance(getContext()).getString("SPmoneySavedString");
        goalSavedMoney = TinyDB.getInstance(getContext()).getString("SPmoneySavedString");
        try {
            Date startDate;
            Date nowDate;
            // With no goal date the elapsed time runs from startTime; with one it runs from
            // goalDate_next. Both end at the current minute.
            if (milli == 0) {
                startDate = df.parse(Start);
                nowDate = df.parse(finish);
            } else {
                startDate = df.parse(savedGoal);
                nowDate = df.parse(finish);
            }
            Date quitDate = df.parse(Started);
            // The two fixed targets are updated only when the current minute is later than the
            // start time. A missing startTime formats as time zero, so the block still runs.
            if (nowDate.getTime() > quitDate.getTime()) {
                // Skipped while no savings are recorded, which leaves this ring and its labels as
                // they were. A non-numeric string throws here and ends the pass.
                if (!goalSavedMoney.equals("")) {
                    double value = 100;
                    double val = value / Double.parseDouble(goalSavedMoney);
                    progressBarTicket.setMax(100);
                    double progress = (Double.parseDouble(goalSavedMoney));
                    progressBarTicket.setProgress((int) progress);
                    double mil = (val * 60 * 60 * 1000);
                    double v = mil / (1000 * 60 * 60);
                    // Dividing and then multiplying by 100 leaves perc as the saved amount
                    // truncated, so 42.7 gives 42.
                    double proc = progress / 100 * 100;
                    int perc = (int) proc;
                    if (perc >= 100) {
                        movie_perc.setText("100%");
                    } else {
                        movie_perc.setText(perc + "%");
                    }
                    Math.round(v % 24);
                    // At or above the target the label switches to "Completed" in the normal size.
                    // Below it, the label shows the percent, floored at 0, in the larger size.
                    if (perc >= 100) {
                        // getDimension returns pixels, hence the COMPLEX_UNIT_PX unit.
                        tv_movie_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text_size));
                        tv_movie_time.setText("Completed");
                    } else {
                        if (perc < 0) {
                            perc = 0;
                        }
                        tv_movie_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
                        tv_movie_time.setText(perc + "%");
                    }
                }
                if (!goalSavedMoney.equals("")) {
                    double value = 200;
                    double val = value / Double.parseDouble(goalSavedMoney);
                    progressBarSneaker.setMax(100);

                    double progress = (Double.parseDouble(goalSavedMoney));
                    // Percent of the 200 target. Saving 50 gives 25; saving 250 gives 125, and the
                    // label caps at "100%".
                    double proc = progress / 200 * 100;
                    progressBarSneaker.setProgress((int) proc);
                    int perc = (int) proc;
                    if (perc >= 100) {
                        sneakers_perc.setText("100%");
                    } else {
                        if (perc < 0) {
                            perc = 0;
                        }
                        sneakers_perc.setText(perc + "%");
                    }
                    double mil = (val * 60 * 60 * 1000);
                    double v = mil / (1000 * 60 * 60);
                    Math.round(v % 24);
                    double finalDay = v / 24;
                    Math.round(finalDay);
                    if (perc >= 100) {
                        tv_sneakers_time.setText("Completed");
                        tv_sneakers_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text_size));
                    } else {
                        if (perc < 0) {
                            perc = 0;
                        }
                        tv_sneakers_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
                        tv_sneakers_time.setText(perc + "%");
                    }
                }
                // Unlike the two ring blocks, this step takes an empty savings string as 0, so the
                // remaining amounts read 100.0 and 200.0.
                String savedValue = TinyDB.getInstance(getContext()).getString("SPmoneySavedString");
                if (savedValue.equals("")) {
                    savedValue = "0";
                }
                // Each remaining amount is floored at 0. Saving 150 gives 0.0 for the 100 target
                // and 50.0 for the 200 target.
                double movieRemaining = (double) 100 - Double.parseDouble(savedValue);
                double sneakerRemaining = (double) 200 - Double.parseDouble(savedValue);
                double alreadySaved = Double.parseDouble(savedValue);
                if (movieRemaining <= 0) {
                    movieRemaining = 0;
                }
                if (sneakerRemaining <= 0) {
                    sneakerRemaining = 0;
                }
                if (alreadySaved <= 0) {
                    alreadySaved = 0;
                }
                // Locale.US keeps a dot as the decimal mark whatever the device locale.
                // alreadySaved goes through Double's own toString, so 150 shows as "150.0".
                String sneakerRemainingString = String.format(Locale.US, "%.1f", sneakerRemaining);
                String movieRemainingString = String.format(Locale.US, "%.1f", movieRemaining);

                tv_remaining_cost_moview.setText("Remaining" + ": " + movieRemainingString);
                tv_remaining_cost_sneaker.setText("Remaining" + ": " + sneakerRemainingString);
                tv_already_saved_movie.setText("Already saved" + ": " + alreadySaved);
                tv_already_saved_sneaker.setText("Already saved" + ": " + alreadySaved);
            }


            // The currency preference is a numeric code string that defaults to "1". An unknown
            // code leaves both price labels as they were.
            switch (currency) {
                // The amounts 100 and 200 are fixed and match the ring targets; only the currency
                // symbol string changes with the code.
                case "1":
                    movie_price.setText(getString(R.string.money_pound) + " " + 100);
                    sneakersPrice.setText(getString(R.string.money_pound) + " " + 200);
                    break;
                case "2":
                    movie_price.setText(getString(R.string.albanian_lek) + " " + 100);
                    sneakersPrice.setText(getString(R.string.albanian_lek) + " " + 200);
                    break;
                case "3":
                    movie_price.setText(getString(R.string.argentino_peso) + " " + 100);
                    sneakersPrice.setText(getString(R.string.argentino_peso) + " " + 200);
                    break;
                case "4":
                    movie_price.setText(getString(R.string.australian_dollar) + " " + 100);
                    sneakersPrice.setText(getString(R.string.australian_dollar) + " " + 200);
                    break;
                case "5":
                    movie_price.setText(getString(R.string.bagladeshi_taka) + " " + 100);
                    sneakersPrice.setText(getString(R.string.bagladeshi_taka) + " " + 200);
                    break;
                case "6":
                    movie_price.setText(getString(R.string.bolivian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.bolivian) + " " + 200);
                    break;
                case "7":
                    movie_price.setText(getString(R.string.bosnia) + " " + 100);
                    sneakersPrice.setText(getString(R.string.bosnia) + " " + 200);
                    break;
                case "8":
                    movie_price.setText(getString(R.string.brazilian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.brazilian) + " " + 200);
                    break;
                case "9":
                    movie_price.setText(getString(R.string.bulgarian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.bulgarian) + " " + 200);
                    break;
                case "10":
                    movie_price.setText(getString(R.string.money_dollar) + " " + 100);
                    sneakersPrice.setText(getString(R.string.money_dollar) + " " + 200);
                    break;
                case "11":
                    movie_price.setText(getString(R.string.central_african) + " " + 100);
                    sneakersPrice.setText(getString(R.string.central_african) + " " + 200);
                    break;
                case "12":
                    movie_price.setText(getString(R.string.money_yen) + " " + 100);
                    sneakersPrice.setText(getString(R.string.money_yen) + " " + 200);
                    break;
                case "13":
                    movie_price.setText(getString(R.string.croatian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.croatian) + " " + 200);
                    break;
                case "14":
                    movie_price.setText(getString(R.string.czech_krona) + " " + 100);
                    sneakersPrice.setText(getString(R.string.czech_krona) + " " + 200);
                    break;
                case "15":
                    movie_price.setText(getString(R.string.danish_krone) + " " + 100);
                    sneakersPrice.setText(getString(R.string.danish_krone) + " " + 200);
                    break;
                case "16":
                    movie_price.setText(getString(R.string.egyption_pound) + " " + 100);
                    sneakersPrice.setText(getString(R.string.egyption_pound) + " " + 200);
                    break;
                case "17":
                    movie_price.setText(getString(R.string.money_euro) + " " + 100);
                    sneakersPrice.setText(getString(R.string.money_euro) + " " + 200);
                    break;
                case "18":
                    movie_price.setText(getString(R.string.hungarian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.hungarian) + " " + 200);
                    break;
                case "19":
                    movie_price.setText(getString(R.string.icelandic) + " " + 100);
                    sneakersPrice.setText(getString(R.string.icelandic) + " " + 200);
                    break;
                case "20":
                    movie_price.setText(getString(R.string.indian_rupee) + " " + 100);
                    sneakersPrice.setText(getString(R.string.indian_rupee) + " " + 200);
                    break;
                case "21":
                    movie_price.setText(getString(R.string.indonesian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.indonesian) + " " + 200);
                    break;
                case "22":
                    movie_price.setText(getString(R.string.israeli) + " " + 100);
                    sneakersPrice.setText(getString(R.string.israeli) + " " + 200);
                    break;
                case "23":
                    movie_price.setText(getString(R.string.money_yen) + " " + 100);
                    sneakersPrice.setText(getString(R.string.money_yen) + " " + 200);
                    break;
                case "24":
                    movie_price.setText(getString(R.string.korean) + " " + 100);
                    sneakersPrice.setText(getString(R.string.korean) + " " + 200);
                    break;
                case "25":
                    movie_price.setText(getString(R.string.macedonian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.macedonian) + " " + 200);
                    break;
                case "26":
                    movie_price.setText(getString(R.string.malaysian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.malaysian) + " " + 200);
                    break;
                case "27":
                    movie_price.setText(getString(R.string.mexican) + " " + 100);
                    sneakersPrice.setText(getString(R.string.mexican) + " " + 200);
                    break;
                case "28":
                    movie_price.setText(getString(R.string.netherland) + " " + 100);
                    sneakersPrice.setText(getString(R.string.netherland) + " " + 200);
                    break;
                case "29":
                    movie_price.setText(getString(R.string.new_zealand) + " " + 100);
                    sneakersPrice.setText(getString(R.string.new_zealand) + " " + 200);
                    break;
                case "30":
                    movie_price.setText(getString(R.string.norweign) + " " + 100);
                    sneakersPrice.setText(getString(R.string.norweign) + " " + 200);
                    break;
                case "31":
                    movie_price.setText(getString(R.string.money_pak) + " " + 100);
                    sneakersPrice.setText(getString(R.string.money_pak) + " " + 200);
                    break;
                case "32":
                    movie_price.setText(getString(R.string.philipine) + " " + 100);
                    sneakersPrice.setText(getString(R.string.philipine) + " " + 200);
                    break;
                case "33":
                    movie_price.setText(getString(R.string.polish) + " " + 100);
                    sneakersPrice.setText(getString(R.string.polish) + " " + 200);
                    break;
                case "34":
                    movie_price.setText(getString(R.string.romanian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.romanian) + " " + 200);
                    break;
                case "35":
                    movie_price.setText(getString(R.string.russian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.russian) + " " + 200);
                    break;
                case "36":
                    movie_price.setText(getString(R.string.serbian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.serbian) + " " + 200);
                    break;
                case "37":
                    movie_price.setText(getString(R.string.singapor) + " " + 100);
                    sneakersPrice.setText(getString(R.string.singapor) + " " + 200);
                    break;
                case "38":
                    movie_price.setText(getString(R.string.southafricanrand) + " " + 100);
                    sneakersPrice.setText(getString(R.string.southafricanrand) + " " + 200);
                    break;
                case "39":
                    movie_price.setText(getString(R.string.srilankan) + " " + 100);
                    sneakersPrice.setText(getString(R.string.srilankan) + " " + 200);
                    break;
                case "40":
                    movie_price.setText(getString(R.string.swedish) + " " + 100);
                    sneakersPrice.setText(getString(R.string.swedish) + " " + 200);
                    break;
                case "41":
                    movie_price.setText(getString(R.string.swiss) + " " + 100);
                    sneakersPrice.setText(getString(R.string.swiss) + " " + 200);
                    break;
                case "42":
                    movie_price.setText(getString(R.string.taiwan) + " " + 100);
                    sneakersPrice.setText(getString(R.string.taiwan) + " " + 200);
                    break;
                case "43":
                    movie_price.setText(getString(R.string.thailand) + " " + 100);
                    sneakersPrice.setText(getString(R.string.thailand) + " " + 200);
                    break;
                case "44":
                    movie_price.setText(getString(R.string.turkish) + " " + 100);
                    sneakersPrice.setText(getString(R.string.turkish) + " " + 200);
                    break;
                case "45":
                    movie_price.setText(getString(R.string.money_dollar) + " " + 100);
                    sneakersPrice.setText(getString(R.string.money_dollar) + " " + 200);
                    break;
                case "46":
                    movie_price.setText(getString(R.string.ukrainian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.ukrainian) + " " + 200);
                    break;
                case "47":
                    movie_price.setText(getString(R.string.unitedarab) + " " + 100);
                    sneakersPrice.setText(getString(R.string.unitedarab) + " " + 200);
                    break;
                case "48":
                    movie_price.setText(getString(R.string.vietnam) + " " + 100);
                    sneakersPrice.setText(getString(R.string.vietnam) + " " + 200);
                    break;
                case "49":
                    movie_price.setText(getString(R.string.southafricancfa) + " " + 100);
                    sneakersPrice.setText(getString(R.string.southafricancfa) + " " + 200);
                    break;
                case "50":
                    movie_price.setText(getString(R.string.zambian) + " " + 100);
                    sneakersPrice.setText(getString(R.string.zambian) + " " + 200);
                    break;
                case "51":
                    movie_price.setText(getString(R.string.zimbabwe) + " " + 100);
                    sneakersPrice.setText(getString(R.string.zimbabwe) + " " + 200);
                    break;
            }

            // Set again on every pass, each listener replacing the last. The dialog reads the
            // goalSavedMoney field when OK is pressed, not when the listener was set.
            addGoalBtn.setOnClickListener((v) -> {
                final SharedPreferences PrefsGoal = PreferenceManager.getDefaultSharedPreferences(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final View mView = View.inflate(getActivity(), R.layout.dialog_goal, null);
                final EditText editTitle = mView.findViewById(R.id.editTitle);
                final EditText editCost = mView.findViewById(R.id.editCost);
                builder.setView(mView);
                builder.setTitle(R.string.a_goal);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only when both fields have text are the trimmed title and cost saved as
                        // "goalTitle" and "goalCosts". The next calculations pass uses that cost
                        // for the main goal.
                        if (!editTitle.getText().toString().equals("") && !editCost.getText().toString().equals("")) {
                            String setGoalTitle = editTitle.getText().toString().trim();
                            PrefsGoal.edit().putString("goalTitle", setGoalTitle).apply();
                            String setGoalCost = editCost.getText().toString().trim();
                            PrefsGoal.edit().putString("goalCosts", setGoalCost).apply();
                            // nothing saved yet counts as zero
                            String savedSoFar = goalSavedMoney.equals("") ? "0" : goalSavedMoney;
                            double remainingCost = Double.parseDouble(setGoalCost) - Double.parseDouble(savedSoFar);
                            String s = remainingCost <= 0 ? "0" : String.valueOf(remainingCost);
                            long progressBar = (long) (Double.parseDouble(savedSoFar) / Double.parseDouble(setGoalCost) * 100);
                            int intProgressBar = (int) progressBar;

                            String totalDiff = String.valueOf(totalDiffHours);
                            // getdata appends the new goal to the stored list and the adapter
                            // shows the whole list. The entry keeps the raw savings string, which
                            // may be empty. The thread's next tick rebuilds the adapter from the
                            // same stored list.
                            addGoalAdapter.setData(getdata(setGoalCost, goalSavedMoney, s, intProgressBar, setGoalTitle));
                        } else {
                            Toast.makeText(getContext(), "No goal added", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(R.string.goal_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // The dialog is built fresh on each tap, so the edit fields start empty every
                // time.
                builder.create().show();
            });

            Date endDate = df.parse(finish);

            // Milliseconds from startDate to now, at minute precision. Two days gives 172,800,000.
            long diff = endDate.getTime() - startDate.getTime();

            // Milliseconds per unit of the daily "cig" count. For example, 20 gives 86400000 / 20
            // = 4,320,000 ms, which is 72 minutes. diff divided by this is the number of units
            // since startDate.
            double millisPerCig = 86400000/Double.parseDouble(cigPerDay);
            // Continuing the example above: 172,800,000 / 4,320,000 = 40.0 units since startDate.
            String Result = String.valueOf((double)diff/millisPerCig);
            // Uses the costs field read in onCreateView, so a later change to that preference
            // shows up only after the view is recreated.
            double costPerCig = Double.parseDouble(costs.trim());
            double numsPerDay = Double.valueOf(Result);
            // nothing saved yet counts as zero
            if (Saved.equals("")) {
                Saved = "0";
            }
            cost = Double.parseDouble(Saved);
            costString = String.format(Locale.US, "%.2f", cost);
            if (goalCosts.equals("")) {
                goalCosts = "0";
            }
            // An empty goal cost counts as 0. cost / goalCost is then infinite, or NaN when
            // nothing is saved. The long cast turns infinity into a huge value that shows "100%"
            // and NaN into 0, which shows "0%".
            goalCost = Double.parseDouble(goalCosts);
            if (cost < 0) {
                cost = 0;
            }
            double remCostfloat = goalCost - cost;
            remCostString = String.format(Locale.US, "%.2f", remCostfloat);
            goalCostString = String.format(Locale.US, "%.2f", goalCost);
            // Remaining amount divided by the daily spend (count times unit cost) gives days. A
            // goal of 300 with 120 saved, at 20 per day costing 0.5 each, gives 180 / 10 = 18.0.
            remTime = remCostfloat / (Double.valueOf(cigPerDay) * costPerCig);
            double mil = (remTime * 60 * 60 * 1000);
            long seconds = diff / 1000 % 60;
            double v = (mil) / (1000 * 60 * 60);
            // mil is scaled to hours and back, so v equals remTime. totalDiffHours is remTime
            // modulo 24, rounded: 18.0 gives 18 and 30.4 gives 6.
            totalDiffHours = Math.round(v % 24);
            double finalDay =  v / 24;
            Math.round(finalDay);
            String remTimeString = String.format(Locale.US, "%.1f", remTime);
            long remainingDays = (long) remTime % 30;
            long remainingMonths = (long) remTime / 30;
            long remainderMonths = remainingMonths % 12;
            // Percent of the user goal: 120 of 300 gives 40. Anything at or above 100 shows
            // "100%", and negatives show "0%".
            double proc = (cost / goalCost) * 100;
            long perc = (long) proc;
            if (perc >= 100) {
                goal_percentage.setText("100%");
            } else {
                if (perc < 0) {
                    perc = 0;
                    goal_percentage.setText(String.valueOf(perc) + "%");
                } else {
                    goal_percentage.setText(String.valueOf(perc) + "%");
                }
            }

            // Past the goal, the remaining string is pinned to "0". With nothing saved, the saved
            // string reads "0.0".
            if (cost > goalCost) {
                remCostString = "0";
            }
            if (cost == 0.0) {
                costString = "0.0";
            }

            TextView fragTitle = rootView.findViewById(R.id.text_description1);
            if (goalTitle.isEmpty()) {
             fragTitle.setText(getString(R.string.ad_goal));
            }
            // With no title the fallback text shows. With a title, a negative remTime (savings
            // past the goal) shows the congratulation text; otherwise timeConvert writes the
            // countdown.
            if (goalTitle.isEmpty()) {
                textView_goalTime.setText(getString(R.string.ad_goal));
            } else {
                if (remTime < 0) {
                    textView_goalTime.setText(getString(R.string.health_congratulations));
                } else {
                    // remTime is cut to whole days for timeConvert, with totalDiffHours passed as
                    // its hours part.
                    timeConvert((long) remTime, totalDiffHours);
                }
            }


            final ProgressBar progBar = rootView.findViewById(R.id.progressBar);
            // Both values are truncated to int: a goal of 300 with 120.7 saved draws 120 of 300.
            int maxVal = (int) (goalCost);
            int updateProg = (int) (cost);

            progBar.setMax(maxVal);
            progBar.setProgress(updateProg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the stored list under "addGoalList" and logs its size. The refresh thread hands the
     * result to each new adapter.
     */
    private List<AddGoalModel> getListData() {
     ArrayList<AddGoalModel> goals =   TinyDB.getInstance(getContext()).getListObject("addGoalList", AddGoalModel.class);
     Log.d("ListSize", goals.size() + "");
        return goals;
    }

    /**
     * Read-modify-write on "addGoalList": the new goal is appended and the full list is written
     * back and returned for display. Adding the same values twice gives two entries.
     */
    final List<AddGoalModel> getdata(String setGoalCost, String goalSavedMoney, String remainingGoal, int progssBar, String title) {
        ArrayList<AddGoalModel> goals = TinyDB.getInstance(getContext()).getListObject("addGoalList", AddGoalModel.class);
        goals.add(new AddGoalModel(setGoalCost,goalSavedMoney,remainingGoal,progssBar,title));
        TinyDB.getInstance(getContext()).putListObject("addGoalList", goals);
        return goals;
    }

    /**
     * Splits whole days into years, months and days, using 365-day years and 30-day months. 400
     * days gives 1 year, 13 % 12 = 1 month and 400 % 30 = 10 days. 45 days with hours 21 gives 1
     * month, 15 days and 21 hours. Hours appear only in the form for under a year.
     */
    public void timeConvert(long days,long hours) {
        long remainingDays = days % 30;
        long months = days / 30;
        long years = days / 365;
        long remainerMonths = months % 12;
        if (years >= 1){
		textView_goalTime.setText(getString(R.string.health_reached) + " "+years  + getString(R.string.time_year) + " " + remainerMonths + getString(R.string.time_month) + " " + remainingDays + getString(R.string.time_days));
		}else{
        textView_goalTime.setText(getString(R.string.health_reached) + " "+months  + getString(R.string.time_month) + " " + remainingDays + getString(R.string.time_days) + " " + hours + getString(R.string.time_hours));
        }
        // Debug print of the split to standard output.
        System.out.println(remainerMonths+" Month and "+remainingDays+" days"+ years + " years ");
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Visibility callback used by paging containers. Becoming visible records isReadyToCall while
     * isDirectLaunch is false; becoming hidden marks isViewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(isDirectLaunch){
                if(isViewCreated) {//view must exists before creating the adapter
                    initializeThread();
                } else {
                    isReadyToCall = true;
                }
            } else {
                isReadyToCall = true;
            }
        } else {
            isViewCreated = true;
        }
    }

    /**
     * Each call stops the thread before and starts a new one, so T1 holds the only one running.
     */
    private void initializeThread() {
        // stopRunning only clears the old thread's flag. A thread that is asleep wakes within a
        // second and exits. One caught between its check and its post may still post one last
        // refresh.
        if (T1 != null)
            T1.stopRunning();
        T1 = new PrimeThread();
        T1.start();
        // onDestroy reads this to know that T1 has been created.
        isThreadStarted = true;
    }

    /**
     * Deletes the app cache directory along with everything in it. Any exception is printed and
     * ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { e.printStackTrace();}
    }

    /**
     * Deletes depth-first, because File.delete removes only empty directories. The walk stops and
     * returns false at the first entry that fails. A plain file is deleted directly, and null
     * returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) return false;
            }
            return dir.delete();
        } else return dir != null && dir.isFile() && dir.delete();
    }

    /**
     * On destruction: requests a garbage collection, clears the cache directory, then stops the
     * refresh thread and resets the flags so they match a stopped thread.
     */
    @Override
    public void onDestroy() {
        System.gc();
        if (getActivity() != null) deleteCache(getActivity());
        // isThreadStarted is checked first, so T1.running is read only once T1 exists.
        if (isThreadStarted && T1.running) {
            T1.stopRunning();
            isReadyToCall = false;
            isViewCreated = false;
            isThreadStarted = false;
        }
        super.onDestroy();
    }

    //background thread that refreshes the goal views
    PrimeThread T1;

    //perform the task on our background thread
    class PrimeThread extends Thread {

        //this will let us know if we started the thread or not, we are going to toggle this in the mainthread,
        //so it is volatile; it starts true so a stop before run() still holds
        volatile boolean running = true;

        /**
         * Loops until running goes false. Each time round it posts one refresh to the UI thread
         * and sleeps one second; while the fragment is detached, nothing is posted.
         */
        @Override
        public void run() {
            //our loop within a thread
            while (running) {
                if (getActivity() != null) {
                    try {
                        // View work must happen on the UI thread. Each tick posts a Runnable that
                        // builds a new layout manager and adapter, loads the stored goal list and
                        // runs calculations.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the fragment can detach between posting
                                // the Runnable and running it.
                                if (getActivity() != null) {
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    rc_add_goal.setLayoutManager(layoutManager);
                                    addGoalAdapter = new AddGoalAdapter();
                                    rc_add_goal.setAdapter(addGoalAdapter);
                                    addGoalAdapter.setData(getListData());
                                    calculations();
                                }
                            }
                        });
                        // Sets the refresh period. An interrupt is printed and the loop carries on
                        // while running is true.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    /**
     * Clears the flag without interrupting, so a sleeping thread ends after its current sleep.
     */
    void stopRunning() {
        //set our runnable loop controller as false, so that our thread can end.
        running = false;
    }
}
}
