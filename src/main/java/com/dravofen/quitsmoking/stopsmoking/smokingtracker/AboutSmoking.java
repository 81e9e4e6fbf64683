/*
 * Collects a smoker's habits and quit moment during onboarding and saves them before moving on to
 * SmokingInformation. On creation it fills the quit-time field with the current time and stores
 * that instant under goalDate_next and startTime. Tapping the quit-time row opens a date picker.
 * Its onDateSet callback opens a time picker, and onTimeSet combines the day and the time into a
 * new startTime. The picked day is parked in default preferences under start_year, start_month and
 * start_day because onTimeSet only receives hour and minute, so the date callback must run first.
 * The Done button checks the fields and the currency before writing the values through TinyDB.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AboutSmoking extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    private Spinner spinner;
    private EditText tv_num_of_cig, tv_one_cig_cost, tv_time_in_min;
    private TextView tv_quit_time, tv_done, tv_check;
    private RelativeLayout rl_quit_time, child_view_container;
    /**
     * curr holds the spinner's selected position as text, for example "2" for the third entry, and
     * is saved under the currency key when Done passes its checks.
     */
    String value, curr, val;
    boolean hasVal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_smoking);
        spinner = (Spinner) findViewById(R.id.sp_select_currency);
        tv_num_of_cig = (EditText) findViewById(R.id.tv_num_of_cig);
        tv_one_cig_cost = (EditText) findViewById(R.id.tv_one_cig_cost);
        tv_time_in_min = (EditText) findViewById(R.id.tv_time_in_min);
        tv_quit_time = (TextView) findViewById(R.id.tv_quit_time);
        tv_done = (TextView) findViewById(R.id.tv_done);
        rl_quit_time = (RelativeLayout) findViewById(R.id.rl_quit_time);

        AnimationUtils.loadAnimation(this, R.anim.animation);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.listCurrency, R.layout.spinner_style);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A position index is kept here, while the visible label is read from the spinner
                // itself when Done is pressed.
                curr = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Runs before any picker can open, so the field and both stored times already hold the
        // current moment even if the user never changes the quit time.
        getCurrentDateTime();
        tv_done.setOnClickListener(view -> {
            String cigPerDay = tv_num_of_cig.getText().toString();
            String cigCost = tv_one_cig_cost.getText().toString();
            String duration = tv_time_in_min.getText().toString();
            String currencyName = spinner.getSelectedItem().toString();
            String quitTime = tv_quit_time.getText().toString();
            // Every text field must be non-empty, and the spinner label must also differ from its
            // "Please select" placeholder, before anything is saved.
            if (!cigPerDay.equals("") && !cigCost.equals("") && !duration.equals("") && !currencyName.equals("") && !quitTime.equals("")) {
                if (currencyName.equals("Please select")) {
                    Toast.makeText(AboutSmoking.this, "Please select the currency", Toast.LENGTH_SHORT).show();
                } else if (!currencyName.equals("Please select")) {
                    startActivity(new Intent(AboutSmoking.this, SmokingInformation.class));
                    // cigPerDay and cigCost are each written under two keys, and the currency is
                    // stored both by label (currencyName, selectedRadioItem) and by position
                    // (currency).
                    TinyDB.getInstance(AboutSmoking.this).putString("cig", cigPerDay);
                    TinyDB.getInstance(AboutSmoking.this).putString("cigPerYear", cigPerDay);
                    TinyDB.getInstance(AboutSmoking.this).putString("costs", cigCost);
                    TinyDB.getInstance(AboutSmoking.this).putString("cigPerYearCost", cigCost);
                    TinyDB.getInstance(AboutSmoking.this).putString("duration", duration);
                    TinyDB.getInstance(AboutSmoking.this).putString("currencyName", currencyName);
                    TinyDB.getInstance(AboutSmoking.this).putString("currency", curr);
                    TinyDB.getInstance(AboutSmoking.this).putString("selectedRadioItem", currencyName);
                } else {
                    Toast.makeText(AboutSmoking.this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AboutSmoking.this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
            }
        });

        rl_quit_time.setOnClickListener(view -> {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AboutSmoking.this);
            // Setting the flag to 0 makes onDateSet take its first branch, which stores the day
            // and opens the time picker instead of only setting goalDate_next.
            pref.edit().putInt("DatePicker", 0).apply();
            Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date and reports back to this activity's onDateSet.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    AboutSmoking.this,
                    calendar.get(Calendar.YEAR), // Initial year selection
                    calendar.get(Calendar.MONTH), // Initial month selection
                    calendar.get(Calendar.DAY_OF_MONTH) // Initial day selection
            );
            datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            datePickerDialog.setThemeDark(false);
        });
    }

    public void getCurrentDateTime() {
        // The 12-hour clock with its marker, giving text like "Mar 05, 2024 02:30 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
        Date currentTime = new Date();
        String cur_time = sdf.format(currentTime);
        tv_quit_time.setText(cur_time);

        Calendar currentCalender = Calendar.getInstance();

        TinyDB.getInstance(AboutSmoking.this).putLong("goalDate_next", currentCalender.getTimeInMillis());
        TinyDB.getInstance(AboutSmoking.this).putLong("startTime", currentCalender.getTimeInMillis());
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AboutSmoking.this);
        // With the flag at 0, the chosen day is saved for onTimeSet to read. Any other flag value
        // instead stores that day at 00:00 as goalDate_next.
        if (pref.getInt("DatePicker", 0) == 0) {
            pref.edit().putInt("start_year", year).apply();
            pref.edit().putInt("start_month", monthOfYear).apply();
            pref.edit().putInt("start_day", dayOfMonth).apply();

            Calendar calendar_1 = Calendar.getInstance();

            // The final true asks for a 24-hour clock, and the picker starts at the current hour
            // and minute.
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                    AboutSmoking.this,
                    calendar_1.get(Calendar.HOUR_OF_DAY),
                    calendar_1.get(Calendar.MINUTE),
                    true
            );
            timePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            timePickerDialog.setThemeDark(false);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Seconds and milliseconds are not set, so they keep the values Calendar.getInstance
            // gave them.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            pref.edit().putLong("goalDate_next", calendar.getTimeInMillis()).apply();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard when a finger lifts or moves outside the focused EditText. The
        // event is always passed on afterwards, so normal touch handling still happens.
        View v = getCurrentFocus();
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int sourceCoordinates[] = new int[2];
            v.getLocationOnScreen(sourceCoordinates);
            // Converts the raw screen position into the view's parent coordinates. For example,
            // with the view at screen x 100 and left 20, a raw x of 50 gives 50 + 20 - 100 = -30,
            // which is left of 20, so the keyboard hides. A raw x of 150 gives 70, which stays
            // inside when right is 220.
            float x = ev.getRawX() + v.getLeft() - sourceCoordinates[0];
            float y = ev.getRawY() + v.getTop() - sourceCoordinates[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden for the whole activity window
     * whichever view has focus. A null activity or window does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AboutSmoking.this);
        Calendar calendar = Calendar.getInstance();
        // Rebuilds the day stored by onDateSet and applies the picked hour and minute. The second
        // argument is not used.
        calendar.set(Calendar.YEAR, pref.getInt("start_year", 0));
        calendar.set(Calendar.MONTH, pref.getInt("start_month", 0));
        calendar.set(Calendar.DAY_OF_MONTH, pref.getInt("start_day", 0));
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Stored as epoch milliseconds. The start_ fields are then reset to 0 and entry_date is
        // emptied.
        pref.edit().putLong("startTime", calendar.getTimeInMillis()).apply();
        pref.edit().putInt("start_year", 0).apply();
        pref.edit().putInt("start_month", 0).apply();
        pref.edit().putInt("start_day", 0).apply();
        pref.edit().putString("entry_date", "").apply();

        Date date = new Date();
        date.setTime(calendar.getTimeInMillis());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd, yyyy HH:mm a");
        String date2 = sdf2.format(date);

        // The formatted text is shown in the field and also saved as quitDate.
        tv_quit_time.setText(date2);

        TinyDB.getInstance(AboutSmoking.this).putString("quitDate", date2);
    }
}
