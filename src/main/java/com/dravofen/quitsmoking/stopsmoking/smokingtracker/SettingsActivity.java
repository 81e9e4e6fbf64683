/*
 * Edits the smoking-tracker settings that live in the default SharedPreferences: daily cigarettes
 * and duration, cost, currency, date format, and the quit start time. Each settings row opens its
 * own editor: an inline AlertDialog for habit and cost, a separate dialog fragment for currency
 * and date format, or the date picker for the start time. The start time takes two steps. The date
 * picker's onDateSet stores the picked day, then opens a time picker whose onTimeSet merges that
 * day with the chosen time into "startTime". Banner and interstitial ads load in onCreate and show
 * only when the TinyDB flag "is_premium" is false.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.dialog.DateFormatDialog;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.dialog.TestDialog;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.helper.helper_main;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * The activity acts as both picker listener, so the date picker created in the time row reports to
 * onDateSet, and the time picker opened there reports back to onTimeSet.
 */
public class SettingsActivity extends AppCompatActivity implements com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    RelativeLayout rl_habit,rl_currency, rl_time, rl_date,rl_cost;
    ImageView iv_back_button;
    private SharedPreferences SP;
    AdView mAdView;
    /**
     * Each close of this interstitial puts a freshly created and loading ad in its place, so the
     * next check in the banner listener sees a new ad.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAdSettings;
    AdView adView_second;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        mInterstitialAd = newInterstitialAd();
        mInterstitialAdSettings = newInterstitialAdSettings();

        mAdView = (AdView) findViewById(R.id.adView);
        adView_second = (AdView) findViewById(R.id.adView_second);
        // Both banners load with this single request object.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() {
                // The banner becomes visible only if it is still GONE and the user is not premium,
                // so a later onAdLoaded on a visible banner does nothing and cannot show the
                // interstitial a second time.
                if (mAdView.getVisibility() == View.GONE && !TinyDB.getInstance(SettingsActivity.this).getBoolean("is_premium")) {
                    mAdView.setVisibility(View.VISIBLE);
                    //showing interstitial
                    if (mInterstitialAd.isLoaded() ) {
                        mInterstitialAd.show();
                    }
                }
            }
        });
        mAdView.loadAd(adRequest);

        adView_second.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Same visibility and premium check as the first banner, but this banner never
                // triggers an interstitial.
                if (adView_second.getVisibility() == View.GONE && !TinyDB.getInstance(SettingsActivity.this).getBoolean("is_premium")) {
                    adView_second.setVisibility(View.VISIBLE);
                }
            }
        });
        adView_second.loadAd(adRequest);


        SP = PreferenceManager.getDefaultSharedPreferences(this);
        iv_back_button = (ImageView) findViewById(R.id.iv_back_button);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_habit = (RelativeLayout) findViewById(R.id.rl_habit);
        rl_currency = (RelativeLayout) findViewById(R.id.rl_currency);
        rl_cost = (RelativeLayout) findViewById(R.id.rl_cost);

        final SettingsActivity activity = this;

        // Back navigation goes to a new MainActivity and finishes this one instead of relying on
        // the back stack.
        iv_back_button.setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        });

        // Same default preferences file as SP; the lambdas below capture this final local.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        rl_date.setOnClickListener(v -> {
            DateFormatDialog dialogFragment = new DateFormatDialog();
            // Shows a DateFormatDialog built with the argument "Date"; what it stores is decided
            // inside that dialog.
            DateFormatDialog dateFormatDialog = dialogFragment.newInstance("Date");
            dateFormatDialog.show(activity.getSupportFragmentManager(), "Show");
        });


        rl_time.setOnClickListener(v -> {
            // Setting the "DatePicker" flag to 0 makes onDateSet treat the picked date as the
            // start date and continue to the time picker.
            sharedPreferences.edit().putInt("DatePicker", 0).apply();
            final Calendar calendar = Calendar.getInstance();
            // The picker opens on today; the month is the zero-based Calendar.MONTH value, and
            // onDateSet passes the picked month straight back into Calendar.MONTH.
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date
                    .DatePickerDialog.newInstance(activity,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show(activity.getFragmentManager(), "DatePickerDialog");
            datePickerDialog.setThemeDark(false);
        });

        rl_habit.setOnClickListener(v -> {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity);
            View dialogView = View.inflate(activity, R.layout.dialog_cig, null);
            final EditText editNumber = (EditText) dialogView.findViewById(R.id.editNumber);
            // The fields are pre-filled with the stored strings, or left empty when nothing is
            // stored yet.
            editNumber.setText(sharedPreferences.getString("cig", ""));
            final EditText editTime = (EditText) dialogView.findViewById(R.id.editTime);
            editTime.setText(sharedPreferences.getString("duration", ""));
            alert.setView(dialogView);
            alert.setTitle(R.string.a_cig);

            alert.setPositiveButton(R.string.yes, (dialog, which) -> {
                String inputNumber = editNumber.getText().toString().trim();
                String inputTime = editTime.getText().toString().trim();
                // Both values must be non-empty after trimming; otherwise nothing is saved and
                // only a toast is shown. The values are stored as raw strings and are not parsed
                // here.
                if (!inputNumber.equals("") && !inputTime.equals("")) {
                    sharedPreferences.edit().putString("cig", inputNumber).apply();
                    sharedPreferences.edit().putString("duration", inputTime).apply();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editNumber.getWindowToken(), 0);
                } else {
                    Toast.makeText(activity, "Please enter the value", Toast.LENGTH_SHORT).show();
                }
            });

            // Cancel hides the soft keyboard before closing, because the keyboard was opened for
            // editNumber.
            alert.setNegativeButton(R.string.goal_cancel, (dialog, which) -> {
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editNumber.getWindowToken(), 0);
                dialog.cancel();
            });
            alert.create();
            alert.show();

            Handler handler = new Handler();
            // The keyboard is requested 200 ms after show() so the dialog window exists before
            // editNumber takes focus.
            handler.postDelayed(() -> helper_main.showKeyboard(activity, editNumber), 200);

        });

        rl_currency.setOnClickListener(v -> {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            TestDialog dialogFragment = new TestDialog();
            dialogFragment.show(fragmentManager, "Show");
        });

        rl_cost.setOnClickListener(v -> {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity);
            View dialogView = View.inflate(activity, R.layout.dialog_cig_cost, null);
            final EditText editNumber = (EditText) dialogView.findViewById(R.id.editNumber);
            // Cost is stored as a string under "costs", independently of the currency chosen in
            // the currency row.
            editNumber.setText(sharedPreferences.getString("costs", ""));
            alert.setView(dialogView);
            alert.setTitle("Cost");

            alert.setPositiveButton(R.string.yes, (dialog, which) -> {
                String inputNumber = editNumber.getText().toString().trim();
                // An empty or whitespace-only entry leaves "costs" unchanged and only shows a
                // toast.
                if (!inputNumber.equals("")) {
                    sharedPreferences.edit().putString("costs", inputNumber).apply();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editNumber.getWindowToken(), 0);
                } else {
                    Toast.makeText(activity, "Please enter the value", Toast.LENGTH_SHORT).show();
                }
            });

            alert.setNegativeButton(R.string.goal_cancel, (dialog, which) -> {
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editNumber.getWindowToken(), 0);
                dialog.cancel();
            });
            alert.create();
            alert.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    helper_main.showKeyboard(activity, editNumber);
                }
            }, 200);

        });

    }

    @Override
    public void onBackPressed() {
        // Back press also starts MainActivity and finishes before calling super.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(SettingsActivity.this);

        // Flag 0 selects the start-date path; any other stored value makes the date a goal date,
        // saved as "goalDate_next" at 00:00.
        if (sharedPreferences.getInt("DatePicker", 0) == 0) {
            //Saving the date
            sharedPreferences.edit().putInt("start_year", year).apply();
            // The day parts are kept in preferences because onTimeSet runs later in a separate
            // callback and reads them back.
            sharedPreferences.edit().putInt("start_month", monthOfYear).apply();
            sharedPreferences.edit().putInt("start_day", dayOfMonth).apply();

            //New time picker shown
            final Calendar calendar = Calendar.getInstance();
            // Opens in 24-hour mode on the current hour and minute; its callback is onTimeSet.
            com.wdullaer.materialdatetimepicker.time.TimePickerDialog timePickerDialog = com.wdullaer.materialdatetimepicker.time
                    .TimePickerDialog.newInstance(SettingsActivity.this, calendar
                    .get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            timePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            timePickerDialog.setThemeDark(false);

        } else {

            // Seconds and milliseconds are not reset, so the stored millis keep those of the
            // moment this runs.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);

            sharedPreferences.edit().putLong("goalDate_next", cal.getTimeInMillis()).apply();
        }
    }


    /**
     * Builds an interstitial, starts loading it right away and registers a listener that rebuilds
     * it on close, so mInterstitialAd always refers to an ad that is loading or loaded.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Replaces the closed ad with a new one that is already loading.
                mInterstitialAd = newInterstitialAd();
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                SettingsActivity.this.hasWindowFocus();
            }

        });

        return interstitialAd;
    }

    /**
     * Same build-load-rebuild pattern as newInterstitialAd, but it rebuilds into
     * mInterstitialAdSettings.
     */
    private InterstitialAd newInterstitialAdSettings() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                mInterstitialAdSettings= newInterstitialAdSettings();
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                SettingsActivity.this.hasWindowFocus();
            }

        });

        return interstitialAd;
    }

    @Override
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hourOfDay, int minute, int second) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(SettingsActivity.this);

        Calendar calendar;
        calendar = Calendar.getInstance();

        // Rebuilds the date saved by onDateSet. For example, picking 5 March 2024 at 14:30 stores
        // year 2024, month 2 and day 5, and "startTime" becomes the millis for that local time.
        calendar.set(Calendar.YEAR, sharedPreferences.getInt("start_year", 0));
        calendar.set(Calendar.MONTH, sharedPreferences.getInt("start_month", 0));
        calendar.set(Calendar.DAY_OF_MONTH, sharedPreferences
                .getInt("start_day", 0));

        // HOUR_OF_DAY takes the 24-hour value; the picker's seconds argument is ignored.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        sharedPreferences.edit().putLong("startTime",
                calendar.getTimeInMillis()).apply();
        // Afterwards the stored day parts are reset to 0 and "entry_date" is cleared, so a later
        // start-time change has to pass through onDateSet again.
        sharedPreferences.edit().putInt("start_year", 0).apply();
        sharedPreferences.edit().putInt("start_month", 0).apply();
        sharedPreferences.edit().putInt("start_day", 0).apply();
        sharedPreferences.edit().putString("entry_date","").apply();
    }
}
