/*
 * Collects the user's onboarding profile (age, gender, age at first smoking, quit status and
 * craving strength), validates it and saves it to TinyDB before opening MainActivity. Spinners are
 * filled from string-array resources. A TextWatcher tints the start-age field as it is edited.
 * InputFilterMinMax filters are attached to both age fields. The continue handler checks for empty
 * fields, placeholder choices, the age order and an 18+ start age. Only when every check passes
 * does it write the profile, the first-run flags, "dateFormat" and "startAchievementDate", and
 * then finish. A touch outside the focused EditText hides the keyboard.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.InputFilterMinMax;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity's state lives only in its views and fields until continue succeeds; nothing is
 * written to TinyDB on a failed check.
 */
public class SmokingInformation extends AppCompatActivity {

    private EditText et_age,et_age_when_start_smoking;
    private ProgressBar progressBar;
    /**
     * The three curr_ fields hold the selected spinner position as a string, for example "0" for
     * the first entry, while the saved profile uses the selected item text instead.
     */
    String curr_gender;
    private TextView tv_continue;
    String curr_how_strong;
    String curr_quit_smoking;
    private Spinner sp_select_gender,sp_desire_to_smoke,sp_quit_smoking;

    /**
     * Set only in the continue handler, just before it takes the current time for the achievement
     * date.
     */
    Calendar calendar;

    @Override
    protected void onCreate(Bundle st) {
        super.onCreate(st);
        setContentView(R.layout.activity_smoking_information);

        et_age = (EditText) findViewById(R.id.et_age);
        progressBar = (ProgressBar) findViewById(R.id.done_progress);
        sp_select_gender = (Spinner) findViewById(R.id.sp_select_gender);
        et_age_when_start_smoking = (EditText)findViewById(R.id.et_age_when_start_smoking);
        tv_continue = (TextView)findViewById(R.id.tv_continue);
        sp_quit_smoking = (Spinner)findViewById(R.id.sp_quit_smoking);
        sp_desire_to_smoke = (Spinner)findViewById(R.id.sp_desire_to_smoke);



        //Spinner select gender
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.select_gender, R.layout.spinner_style);
        // All three spinners follow this pattern: a closed view styled with spinner_style and a
        // stock platform dropdown row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_select_gender.setAdapter(adapter);
        sp_select_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // onItemSelected also fires for the initial selection, so curr_gender holds "0"
                // once the spinner is laid out.
                curr_gender = String.valueOf(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //END spinner select gender


        //Spinner desire to smoke
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.desire_to_smoke, R.layout.spinner_style);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_desire_to_smoke.setAdapter(adapter2);
        sp_desire_to_smoke.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                curr_how_strong = String.valueOf(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //END Spinner desire to smoke


        //Start smoking
        TextWatcher mTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text is skipped so the field keeps its last tint while it is cleared.
                if(et_age_when_start_smoking.getText().toString().trim().length() > 0){

                    // At 18 or more the underline takes textRegularColor; for example 16 tints it
                    // red. This matches the 18+ rule applied on continue.
                    if (Integer.parseInt(et_age_when_start_smoking.getText().toString()) >= 18) {

                        et_age_when_start_smoking.getBackground().setColorFilter(ContextCompat.getColor(SmokingInformation.this,R.color.textRegularColor), PorterDuff.Mode.SRC_ATOP);

                    } else {
                        et_age_when_start_smoking.getBackground().setColorFilter(ContextCompat.getColor(SmokingInformation.this,R.color.red), PorterDuff.Mode.SRC_ATOP);
                    }

                }
            }
        };
        et_age_when_start_smoking.addTextChangedListener(mTextWatcher);
        //End Start smoking

        //Spinner Quit smoking
        ArrayAdapter<CharSequence> selectSmoking = ArrayAdapter.createFromResource(this,
                R.array.listSmoke_yes_no, R.layout.spinner_style);
        selectSmoking.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_quit_smoking.setAdapter(selectSmoking);
        sp_quit_smoking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the quit spinner position; the saved "quitingSmoking" value is the item
                // text read at continue time.
                curr_quit_smoking = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //End Spinner Quit smoking


        //filters
        et_age.setFilters(new InputFilter[]{ new InputFilterMinMax(0, 180)});
        // setFilters replaces any filters defined in the layout, so these InputFilterMinMax
        // instances are the only input filters on the two age fields.
        et_age_when_start_smoking.setFilters(new InputFilter[]{ new InputFilterMinMax(0, 150)});
        //end filters



        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The three spinner texts are read first, because the placeholder check below
                // compares against them.
                String curr_gender_spinner = sp_select_gender.getSelectedItem().toString();
                String curr_sp_quit_smoking = sp_quit_smoking.getSelectedItem().toString();
                String curr_desire_to_smoke = sp_desire_to_smoke.getSelectedItem().toString();

                // First check: both ages are non-empty and every spinner has non-empty item text;
                // any failure leads to the "Please enter all values" toast at the end.
                if (et_age != null && !et_age.getText().toString().equals("") && et_age_when_start_smoking!=null && !et_age_when_start_smoking.getText().toString().equals("") && !sp_select_gender.getSelectedItem().toString().equals("")
                         && !sp_desire_to_smoke.getSelectedItem().toString().equals("") && !sp_quit_smoking.getSelectedItem().toString().equals("")
                        ){

                    // Second check: a spinner still showing the "Please select" entry counts as
                    // missing input.
                    if(curr_gender_spinner.equals("Please select") || curr_sp_quit_smoking.equals("Please select") || curr_desire_to_smoke.equals("Please select")){

                        Toast.makeText(SmokingInformation.this, "Please enter all values", Toast.LENGTH_SHORT).show();

                    } else{

                        //put values in tinyDB
                        String age = et_age.getText().toString();
                        String gender = sp_select_gender.getSelectedItem().toString();
                        String age_when_started_smoking = et_age_when_start_smoking.getText().toString();
                        String quiting_smoking = sp_quit_smoking.getSelectedItem().toString();
                        String desire_to_smoke = sp_desire_to_smoke.getSelectedItem().toString();

                        // Ages are parsed only after the empty checks above, so the parse never
                        // sees an empty string.
                        int i_age = Integer.valueOf(et_age.getText().toString());
                        int i_age_when_start_smoking = Integer.valueOf(et_age_when_start_smoking.getText().toString());

                        // The start age must be strictly below the current age and at least 18.
                        // For example, age 30 with start 17 gives "You must be 18+", and age 20
                        // with start 25 gives the age-order toast.
                        if(i_age > i_age_when_start_smoking){
                            if(i_age_when_start_smoking >= 18){
                                // The profile fields are stored as the raw text entered or
                                // selected, not as numbers or indices.
                                TinyDB.getInstance(SmokingInformation.this).putString("age", age);
                                TinyDB.getInstance(SmokingInformation.this).putString("gender", gender);
                                TinyDB.getInstance(SmokingInformation.this).putString("startSmokingAge", age_when_started_smoking);
                                TinyDB.getInstance(SmokingInformation.this).putString("quitingSmoking", quiting_smoking);
                                TinyDB.getInstance(SmokingInformation.this).putString("desireSmoke", desire_to_smoke);
                                // These markers and first-run flags are set together in the same
                                // save, so MainActivity gets them at once with the profile.
                                TinyDB.getInstance(SmokingInformation.this).putString("firstBadge", "1");
                                TinyDB.getInstance(SmokingInformation.this).putBoolean("is_first_time_about_smoking",true);
                                TinyDB.getInstance(SmokingInformation.this).putBoolean("is_first_time_about",true);



                                //lower part is needed for achievement's logic
                                calendar = Calendar.getInstance();
                                // Formatting and then parsing the current time drops seconds, so
                                // the comparison with "quitDate" works at minute precision and
                                // "equal" means the same minute.
                                String currentDateTimeString = new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.getDefault()).format(calendar.getTime());
                                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.getDefault());
                                try {
                                    Date currentDate = sdf.parse(currentDateTimeString);
                                    // If "quitDate" is not stored in this format, parse throws
                                    // ParseException and "startAchievementDate" is left unset.
                                    String quitDate = TinyDB.getInstance(SmokingInformation.this).getString("quitDate");
                                     Date quitDateTime = sdf.parse(quitDate);

                                    // The later of now and the quit date becomes the achievement
                                    // start: a past quit date gives now, and a future one keeps
                                    // the quit date.
                                    if(currentDate.after(quitDateTime)){
                                        TinyDB.getInstance(SmokingInformation.this).putString("startAchievementDate",currentDateTimeString);
                                    }
                                    if(currentDate.before(quitDateTime)){
                                        TinyDB.getInstance(SmokingInformation.this).putString("startAchievementDate",quitDate);
                                    }
                                    // Quitting in the same minute as now counts as now.
                                    if(currentDate.equals(quitDateTime)){
                                        TinyDB.getInstance(SmokingInformation.this).putString("startAchievementDate",currentDateTimeString);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // The progress bar appears 10 ms later, while startActivity and
                                // finish below run at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                }, 10);

                                // A default date-format choice of "1" is stored on every
                                // successful onboarding.
                                TinyDB.getInstance(SmokingInformation.this).putString("dateFormat","1");

                                // "isDataInserted" marks the onboarding as complete; it is set
                                // only on this success path.
                                TinyDB.getInstance(SmokingInformation.this).putBoolean("isDataInserted",true);

                                // The activity finishes after launching MainActivity, so back from
                                // there does not return to this form.
                                Intent mainIntent = new Intent(SmokingInformation.this, MainActivity.class);
                                SmokingInformation.this.startActivity(mainIntent);
                                SmokingInformation.this.finish();
                            } else{
                                Toast.makeText(SmokingInformation.this, "You must be 18+", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // Both branches show the same toast; together they cover every case
                            // where the age is not greater than the start age.
                            if(i_age < i_age_when_start_smoking){
                                Toast.makeText(SmokingInformation.this, "Start smoking age must be less than your age", Toast.LENGTH_SHORT).show();
                            }
                            if(i_age_when_start_smoking == i_age){
                                Toast.makeText(SmokingInformation.this, "Start smoking age must be less than your age", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }

                }else{
                    Toast.makeText(SmokingInformation.this, "Please enter all values", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }





    // Hides the keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Only the focused view matters: a touch outside a non-focused field does nothing here.
        View view = getCurrentFocus();

        // Only ACTION_UP and ACTION_MOVE are checked, and WebView-based editors (classes in
        // android.webkit) are excluded.
        if (( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE )
                && (view instanceof EditText) && !view.getClass()
                .getName().startsWith("android.webkit."))
        {
            int[] scrcoords = new int[2];
            view.getLocationOnScreen(scrcoords);

            // Converts the raw screen point into the parent's coordinates. For example, a view
            // with left 20 drawn at screen x 50, touched at raw x 40, gives x = 40 + 20 - 50 = 10,
            // which is left of 20, so the keyboard hides.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];

            // The event is always passed on to super, so hiding the keyboard never consumes the
            // touch.
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop()
                    || y > view.getBottom())
            {
                hideKeyboard(this);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public static void hideKeyboard(Activity v)
    {
        // Hides the keyboard using the decor view's window token, so it works whichever view holds
        // focus; a null activity or window is ignored.
        if ( v != null && v.getWindow() != null )
            ((InputMethodManager)v.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress bar shown by the delayed post in the continue handler.
        progressBar.setVisibility(View.GONE);
    }
}
