/*
 * Shows a smoking tracker's money figures: what logged cravings cost, the amount saved, projected
 * savings per day, week, month and year, and progress toward a savings goal. onCreate reads its
 * values from the default SharedPreferences (SP) and from TinyDB, fills the text views, wires the
 * buttons and starts the banner and interstitial ads. Only when a goal cost is stored does it show
 * the goal views and call remainingTime, whose one-second loop recomputes the time to the goal and
 * the progress bar. The loop passes its result to timeConvert for the treat text, and onDestroy
 * stops the loop. Each interstitial builds a replacement for itself when it is closed, and its
 * listener can change the shared clickType field.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Every figure is read from preferences when the activity is created or on a timer tick. Nothing
 * in this class writes them back.
 */
public class MoneyActivity extends AppCompatActivity {

    private ImageView iv_back_button;
    /**
     * Goal amount parsed from "goalCosts" on every tick of the remainingTime loop. It is 0.0 when
     * that preference is empty.
     */
    double goalCost;
    private TextView goal_percentage;
    private TextView goal_percentage_full;
    private ImageView ivshareDetails;
    private TextView tv_saved_amount;
    private TextView tv_spend_amount;
    private TextView tv_total_amount;
    private TextView tv_per_day_amount;
    private TextView tv_per_week_amount;
    private TextView tv_per_month_amount;
    private TextView tv_per_year_amount;
    private TextView tv_buy_yourself;
    private TextView tv_edit_treat;
    private TextView tv_costs;
    /**
     * Price of one cigarette as text, from TinyDB key "costs". An empty string skips the craving
     * spend calculation.
     */
    String one_cig_cost;
    private TextView tv_buy_yourself_treat;
    private RelativeLayout rl_money_saved_data;
    private RelativeLayout rl_remainingCosts;
    private SharedPreferences SP;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    InterstitialAd mInterstitialAdSettings;
    /**
     * Daily cigarette count. A tick changes it only when "cig" is non-empty, so otherwise it keeps
     * its last value (initially 0).
     */
    long cigNumber = 0;
    /**
     * Number of craving entries whose yes/no spinner id is 1, counted once in onCreate.
     */
    int size = 0;
    /**
     * Created only by remainingTime, so it stays null when no goal cost is stored.
     */
    private Handler handler;
    ArrayList<CravingAddedListModel> cravingAddedListModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        // Some values come from this default store and others from TinyDB. The same key name can
        // therefore be read from different stores in different places.
        SP = PreferenceManager.getDefaultSharedPreferences(this);
        iv_back_button = findViewById(R.id.iv_back_button);
        goal_percentage = findViewById(R.id.goal_percentage);
        goal_percentage_full = findViewById(R.id.goal_percentage_full);
        ivshareDetails = findViewById(R.id.ivshareDetails);
        tv_saved_amount = findViewById(R.id.tv_saved_amount);
        tv_spend_amount = findViewById(R.id.tv_spend_amount);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_per_day_amount = findViewById(R.id.tv_per_day_amount);
        tv_per_week_amount = findViewById(R.id.tv_per_week_amount);
        tv_per_month_amount = findViewById(R.id.tv_per_month_amount);
        tv_per_year_amount = findViewById(R.id.tv_per_year_amount);
        rl_money_saved_data = findViewById(R.id.rl_money_saved_data);
        tv_buy_yourself = findViewById(R.id.tv_buy_yourself);
        tv_edit_treat = findViewById(R.id.tv_edit_treat);
        rl_remainingCosts = findViewById(R.id.rl_remainingCosts);
        tv_costs = findViewById(R.id.tv_costs);
        // Both interstitials are created here and each starts loading at once, so one may be ready
        // by the time the banner loads.
        mInterstitialAd = newInterstitialAd();
        mInterstitialAdSettings = newInterstitialAdSettings();
        tv_buy_yourself_treat = findViewById(R.id.tv_buy_yourself_treat);


        // Ads Implementation
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Runs on every banner load. The banner is shown, and a loaded interstitial
                // displayed, only while the banner is still GONE and the TinyDB "is_premium" flag
                // is false. Because showing it makes the banner visible, later loads skip this
                // block.
                if (mAdView.getVisibility() == View.GONE && !TinyDB.getInstance(MoneyActivity.this).getBoolean("is_premium")) {
                    mAdView.setVisibility(View.VISIBLE);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                    }
                }
            }
        });
        // The listener is attached before the load starts, so the first onAdLoaded callback is not
        // missed.
        mAdView.loadAd(adRequest);


        // Goal Title
        String SPGoalTitle = TinyDB.getInstance(MoneyActivity.this).getString("goalTitle");

        // Money Spent
        String SPmoneySaved = TinyDB.getInstance(MoneyActivity.this).getString("SPmoneySavedString");
        one_cig_cost = TinyDB.getInstance(MoneyActivity.this).getString("costs");

        // Size check first; the list is read again below only when it has entries.
        int cravingListSize = TinyDB.getInstance(MoneyActivity.this).getListObject("cravingList", CravingAddedListModel.class).size();
        if (cravingListSize > 0) {
            cravingAddedListModels = TinyDB.getInstance(MoneyActivity.this).getListObject("cravingList", CravingAddedListModel.class);
            // Without a per-cigarette price the spend text is left as laid out.
            if (!one_cig_cost.equals("")) {
                for (CravingAddedListModel s : cravingAddedListModels) {
                    // Only entries with spinner id 1 add to the spend. For example, five entries
                    // of which three are flagged 1 with a price of 0.1 give 0.30.
                    if (s.getYes_noSpinnerID() == 1) {
                        size++;
                    }
                }


                double one_spent_cost = Double.parseDouble(one_cig_cost);


                // Shown with two decimals, for example 3 × 0.1 displays as 0.30.
                tv_spend_amount.setText(String.format(Locale.US, "%.2f", size * one_spent_cost));

            }

        }

        // current Currency

        String labelingCurrency = TinyDB.getInstance(MoneyActivity.this).getString("currency");

        // An empty goal cost means no goal is set. The goal views are then hidden and
        // remainingTime is never started.
        String SPgoalCosts = SP.getString("goalCosts","");
        if (!SPgoalCosts.equals("")) {
            rl_remainingCosts.setVisibility(View.VISIBLE);
            goal_percentage_full.setVisibility(View.VISIBLE);
            goal_percentage.setVisibility(View.VISIBLE);
            // Starts the repeating goal refresh. Its first run comes 100 ms later, after onCreate
            // has returned.
            remainingTime();
            // Fallback text holding the raw currency code. It stays only when the code matches
            // none of the cases below.
            tv_costs.setText("of " + SPgoalCosts + labelingCurrency);

            // Maps the numeric currency code "1" to "51" onto a string resource. Some resources
            // are reused: "10" and "45" both give money_dollar, and "12" and "23" both give
            // money_yen.
            switch (labelingCurrency) {
                case "1":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.money_pound));
                    break;
                case "2":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.albanian_lek));

                    break;
                case "3":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.argentino_peso));

                    break;
                case "4":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.australian_dollar));

                    break;
                case "5":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.bagladeshi_taka));

                    break;
                case "6":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.bolivian));

                    break;
                case "7":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.bosnia));

                    break;
                case "8":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.brazilian));

                    break;
                case "9":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.bulgarian));

                    break;
                case "10":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.money_dollar));
                    break;
                case "11":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.central_african));

                    break;
                case "12":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.money_yen));

                    break;
                case "13":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.croatian));

                    break;
                case "14":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.czech_krona));

                    break;
                case "15":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.danish_krone));

                    break;
                case "16":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.egyption_pound));

                    break;
                case "17":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.money_euro));

                    break;
                case "18":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.hungarian));

                    break;
                case "19":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.icelandic));

                    break;
                case "20":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.indian_rupee));

                    break;
                case "21":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.indonesian));

                    break;
                case "22":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.israeli));

                    break;
                case "23":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.money_yen));

                    break;
                case "24":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.korean));

                    break;
                case "25":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.macedonian));

                    break;
                case "26":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.malaysian));

                    break;
                case "27":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.mexican));

                    break;
                case "28":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.netherland));

                    break;
                case "29":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.new_zealand));

                    break;
                case "30":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.norweign));

                    break;
                case "31":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.money_pak));

                    break;
                case "32":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.philipine));

                    break;
                case "33":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.polish));

                    break;
                case "34":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.romanian));

                    break;
                case "35":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.russian));

                    break;
                case "36":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.serbian));

                    break;
                case "37":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.singapor));

                    break;
                case "38":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.southafricanrand));

                    break;
                case "39":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.srilankan));

                    break;
                case "40":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.swedish));

                    break;
                case "41":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.swiss));

                    break;
                case "42":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.taiwan));

                    break;
                case "43":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.thailand));

                    break;
                case "44":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.turkish));

                    break;
                case "45":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.money_dollar));

                    break;
                case "46":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.ukrainian));

                    break;
                case "47":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.unitedarab));

                    break;
                case "48":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.vietnam));

                    break;
                case "49":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.southafricancfa));

                    break;
                case "50":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.zambian));

                    break;
                case "51":
                    tv_costs.setText("of " + SPgoalCosts + " " + getString(R.string.zimbabwe));

                    break;
            }
        } else {
            // Without a goal the progress texts and the remaining-cost row are hidden.
            rl_remainingCosts.setVisibility(View.GONE);
            goal_percentage_full.setVisibility(View.GONE);
            goal_percentage.setVisibility(View.GONE);
        }


        tv_edit_treat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SavingUpActivity and finishes this one, so Back from there does not return
                // to this screen.
                Intent i = new Intent(MoneyActivity.this, SavingUpActivity.class);
                startActivity(i);
                finish();
            }
        });
        iv_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Closes the screen. When a goal is set, onDestroy then stops the refresh loop.
                MoneyActivity.this.finish();
            }
        });

        ivshareDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Passes the saved-money panel to Utils.getScreenShot, so only that layout's
                // content is captured.
                Utils.getScreenShot(rl_money_saved_data, MoneyActivity.this);
            }
        });


        Date date = new Date();
        // Formatting the dates and parsing them back drops the milliseconds before start and end
        // are compared. The pattern has no seconds field between minutes and the trailing seconds
        // value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm s", Locale.getDefault());
        // The start time is read from SP with a default of 0, the epoch.
        String starttime = sdf.format(SP.getLong("startTime", 0));
        String endtime = sdf.format(date);

        Date start = null;
        Date end = null;
        try {
            start = sdf.parse(starttime);
            end = sdf.parse(endtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The saved amount and the projections are filled only when now is after the start time.
        if (end.getTime() > start.getTime()) {
            // Total craving cost from TinyDB, treated as 0.0 when empty. It is subtracted once
            // from each projection below, not scaled by the period.
            String craving = TinyDB.getInstance(MoneyActivity.this).getString("totalCraving");
            if (craving.equals(""))
                craving = "0.0";
            double cravingCosts = Double.parseDouble(craving);
            String curr = TinyDB.getInstance(MoneyActivity.this).getString("currencyName");

            // The saved amount is shown as stored, with no reformatting, in both the saved and
            // total fields.
            String moneySavedString = SP.getString("SPmoneySavedString", "0");
            tv_saved_amount.setText(moneySavedString + " " + curr);
            tv_total_amount.setText(moneySavedString + " " + curr);

            String cost = SP.getString("costs", "0");
            String count = SP.getString("cig", "0");
            double costs = Double.parseDouble(cost);
            double count_per = Double.parseDouble(count);
            // Daily spend is price times daily count. For example, price 0.5 and 20 cigarettes
            // give 10.0. With a craving total of 2.0 the projections are 8.0 per day, 68.0 per
            // week, 298.0 per month and 3648.0 per year, using 30-day months and 365-day years.
            double costSum = costs * count_per;
            // String.valueOf prints the raw double, so values keep forms such as "8.0", unlike the
            // two-decimal spend text.
            String per_dayTotal = String.valueOf(costSum - cravingCosts);
            String per_weekTotal = String.valueOf((costSum * 7) - cravingCosts);
            String per_monthTotal = String.valueOf((costSum * 30) - cravingCosts);
            String per_yearTotal = String.valueOf((costSum * 365) - cravingCosts);
            tv_per_day_amount.setText(per_dayTotal + " " + curr);
            tv_per_week_amount.setText(per_weekTotal + " " + curr);
            tv_per_month_amount.setText(per_monthTotal + " " + curr);
            tv_per_year_amount.setText(per_yearTotal + " " + curr);
        }


    }

    /**
     * Starts a self-repeating Runnable on a new Handler. Each run reads preferences, works out the
     * remaining goal amount and the days needed to save it, writes the percentage, calls
     * timeConvert and updates the progress bar.
     */
    public void remainingTime() {

        // Refreshes the goal progress every second
        handler = new Handler();


        // The first run comes after 100 ms, and each run then schedules the next.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Posting the next run before the work keeps the one-second cycle going even when
                // a ParseException is caught below. onDestroy clears it with
                // removeCallbacksAndMessages.
                handler.postDelayed(this, 1000);
                String SPcurrency = SP.getString("currency", "1");
                String SPcig = SP.getString("cig", "");
                String SPcosts = SP.getString("costs", "");
                String SPgoalCosts = SP.getString("goalCosts", "");
                long SPgoalDate = SP.getLong("goalDate_next", 0);

                Date date1 = new Date();
                // Minute precision: after the round trip through text, diff is always a whole
                // number of minutes.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                String string_start = sdf.format(SP.getLong("startTime", 0));
                String string_end = sdf.format(SP.getLong("goalDate_next", 0));
                String curDate = sdf.format(date1);

                Date start = null;
                Date end = null;
                try {
                    // Elapsed time counts from "goalDate_next" when that is set, and otherwise
                    // from the quit start time.
                    if (SPgoalDate == 0) {
                        start = sdf.parse(string_start);
                    } else {

                        start = sdf.parse(string_end);
                    }
                    end = sdf.parse(curDate);


                    // Milliseconds between the chosen start and now, truncated to the minute. It
                    // is negative if the chosen start lies in the future.
                    long diff = end.getTime() - start.getTime();

                    if (!SPcig.equals("")) {
                        cigNumber = Long.parseLong(SPcig);
                    }

                    String timer;
                    // cigNumber is zero until a non-empty "cig" preference is read; with no daily
                    // count there is no cigarette interval, so the count stays 0. With a count of
                    // 20, 86400000 / 20 = 4320000 ms, one cigarette every 72 minutes.
                    timer = cigNumber == 0 ? "0" : Long.toString(diff / (86400000 / cigNumber));

                    // Whole elapsed days; 36 hours give 1.
                    long diffM = diff / 86400000;
                    String cost = SPcosts;
                    if (cost.equals(""))
                        cost = "0.0";
                    // Trimming lets a price stored with surrounding spaces still parse.
                    cost = cost.trim();
                    double cost_dbl = Double.parseDouble(cost);


                    long timer_lg = Long.parseLong(timer);
                    // Savings are read from TinyDB on every tick, so a value changed elsewhere
                    // shows within a second. An empty value counts as 0.0.
                    String moneySaved = TinyDB.getInstance(MoneyActivity.this).getString("SPmoneySavedString");
                    if (moneySaved.equals(""))
                        moneySaved = "0.0";
                    double moneySavedD = Double.parseDouble(moneySaved);
                    // Fixed two-decimal US format, for example 12.5 becomes "12.50".
                    String moneySavedString = String.format(Locale.US, "%.2f", moneySavedD);


                    if (!SPgoalCosts.equals("")) {
                        goalCost = Double.parseDouble(SPgoalCosts);
                    } else {
                        goalCost = 0.0;
                    }
                    // Once the savings reach the goal nothing remains to be saved.
                    double remainingGoalCost = Math.max(goalCost - moneySavedD, 0);
                    String moneySavedGoalCosts = String.format(Locale.US, "%.2f", remainingGoalCost);
                    // Both the goal and the remaining amount use the same two-decimal format. For
                    // example, a goal of 200 and savings of 45 give "200.00" and "155.00".
                    String goalCostsString = String.format(Locale.US, "%.2f", goalCost);


                    // Splits whole elapsed days into 30-day months, 365-day years and 7-day weeks.
                    // For example, 100 days give 3 months, 0 years, 14 weeks and 2 leftover days,
                    // and 14 weeks modulo 7 is 0.
                    String myTime = Long.toString(diffM);
                    String my_mon = Long.toString(diffM / 30);
                    String my_year = Long.toString(diffM / 365);
                    long my_weeks = diffM / 7;
                    long my_days = diffM % 7;
                    long my_months = (diffM / 30) % 12;
                    long my_weekss = my_weeks % 7;


                    // days of not smoking needed to save the rest of the goal
                    double daysToGoal = remainingGoalCost / (cigNumber * cost_dbl);

                    String goalCos = String.format(Locale.US, "%.1f", daysToGoal);
                    long my_min = diff / 1000 % 60;


                    // The hours in the fractional day, so 10.5 days leaves 12 hours.
                    long hoursLeft = (long) (daysToGoal % 1 * 24);
                    long closeTobreathe = Math.round(diffM);


                    // Whole days and leftover hours go to timeConvert. From the example above it
                    // receives (15, 12).
                    timeConvert(((long) daysToGoal), hoursLeft);

                    ProgressBar mProgress = findViewById(R.id.progressBar);

                    // The bar's max and progress are the goal and the savings cast to int, so
                    // fractions are dropped. A goal of 200.0 with 45.7 saved shows 45 of 200.
                    int setMax = (int) goalCost;
                    int currentPrg = (int) moneySavedD;
                    long percentage = 0;
                    // Percentage saved, truncated. 45 of 200 gives 22.5, shown as 22%.
                    percentage = (long) ((moneySavedD / goalCost) * 100);
                    // Clamps the shown text to the 0–100 range; savings above the goal still show
                    // 100%.
                    if (percentage >= 100) {

                        goal_percentage.setText("100%");
                    } else if (percentage < 0) {
                        goal_percentage.setText("0%");
                    } else
                        goal_percentage.setText(String.valueOf(percentage) + "%");
                    mProgress.setMax(setMax);
                    mProgress.setProgress(currentPrg);


                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, 100);


    }

    /**
     * Writes the time still needed to reach the goal into tv_buy_yourself_treat. The units depend
     * on whether it reaches a year.
     */
    public void timeConvert(long time, long hours) {

        // A month is treated as 30 days and a year as 365. days is the remainder after whole years
        // and 30-day months. monthsLeft is the 30-day months past whole years. Example: 400 days
        // gives 1 year, 1 month, 5 days.
        long days = time % 365 % 30;
        long months = time / 30;
        long years = time / 365;
        long monthsLeft = time % 365 / 30;
        // From one year up the text shows years, months and days and leaves out hours. Below a
        // year it shows months, days and hours; for example, 45 days and 6 hours give 1 month, 15
        // days, 6 hours.
        if (years >= 1) {
            tv_buy_yourself_treat.setText(getString(R.string.health_reached) + " " + years + getString(R.string.time_year) + " " + monthsLeft + getString(R.string.time_month) + " " + days + getString(R.string.time_days));
        } else {
            tv_buy_yourself_treat.setText(getString(R.string.health_reached) + " " + months + getString(R.string.time_month) + " " + days + getString(R.string.time_days) + " " + hours + getString(R.string.time_hours));
        }
        // Also prints the month, day and year split to standard output.
        System.out.println(monthsLeft + " Month and " + days + " days" + years + " years ");
    }


    /**
     * Creates a new interstitial and kicks off a load right away.
     */
    final InterstitialAd newInterstitialAd() {
        // Both factories build the same ad unit. They differ only in which field their close
        // handler refills.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Acts only while this activity's window has focus and clickType is still START.
                // It then schedules clickType to become NONE 2500 ms later.
                if (MoneyActivity.this.hasWindowFocus()) {
                    if (clickType == ClickType.START) {
                        new Handler().postDelayed(() -> clickType = ClickType.NONE, 2500);
                    }
                }
            }

            @Override
            public void onAdClosed() {
                // Closing replaces the field with a fresh instance that is already loading, so the
                // next isLoaded check refers to a new ad.
                mInterstitialAd = newInterstitialAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Same setup as newInterstitialAd, but the close handler refills mInterstitialAdSettings.
     */
    final InterstitialAd newInterstitialAdSettings() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (MoneyActivity.this.hasWindowFocus()) {
                    if (clickType == ClickType.START) {
                        new Handler().postDelayed(() -> clickType = ClickType.NONE, 2500);

                    }
                }
            }

            @Override
            public void onAdClosed() {
                // Refills the settings slot on close, so a later showInterstitialSettings call can
                // find a loaded ad.
                mInterstitialAdSettings = newInterstitialAdSettings();

            }
        });
        return interstitialAd;
    }


    @Override
    public void onDestroy() {
        // Without this the self-posting Runnable would keep running after the activity is gone.
        // The null check covers the no-goal case, where remainingTime never ran.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

        }

        super.onDestroy();
    }

    /**
     * Shows the settings interstitial only if one exists and has finished loading; otherwise it
     * does nothing.
     */
    private void showInterstitialSettings() {
        if (mInterstitialAdSettings != null && mInterstitialAdSettings.isLoaded()) {
            mInterstitialAdSettings.show();
        }
    }

    /**
     * Initialized with the instance, before onCreate, so ad listeners always see START until one
     * of them switches it to NONE.
     */
    ClickType clickType = ClickType.START;

    enum ClickType {
        BACK, START, NONE;

    }
}
