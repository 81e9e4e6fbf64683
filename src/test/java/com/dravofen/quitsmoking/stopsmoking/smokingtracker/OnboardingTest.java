/*
 * Fills the two onboarding screens through their views, then checks the toasts that refuse bad
 * input and the values written to TinyDB. AboutSmoking takes the daily count, cost, duration,
 * currency and quit date, then opens SmokingInformation. SmokingInformation takes the ages, gender
 * and two choices, then opens the main screen. Text is set straight on EditTexts, so the fields'
 * input filters apply. Spinner picks are followed by idling the main looper so their listeners run
 * before the next step.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two question screens of a new user, their checks and what they store.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Sets the whole text in one edit, so any input filter on the field sees it as a single
     * change.
     */
    static void type(ActivityController<?> controller, int id, String text) {
        ((EditText) controller.get().findViewById(id)).setText(text);
    }

    /**
     * Selection listeners run from the main looper, hence the idle before the next step reads what
     * they set.
     */
    static void select(ActivityController<?> controller, int id, int position) {
        ((Spinner) controller.get().findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutSmokingStoresTheHabitAndRefusesEmptyFields() {
        try (ActivityController<AboutSmoking> controller = Robolectric.buildActivity(AboutSmoking.class).setup()) {
            AboutSmoking activity = controller.get();
            // Only two of the three fields are filled, so Done must refuse with a toast and start
            // nothing.
            type(controller, R.id.tv_num_of_cig, "20");
            type(controller, R.id.tv_one_cig_cost, "0.5");
            activity.findViewById(R.id.tv_done).performClick();
            assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // With every field filled but no currency chosen, a second toast refuses, and nothing
            // is stored under cig yet.
            type(controller, R.id.tv_time_in_min, "5");
            activity.findViewById(R.id.tv_done).performClick();
            assertEquals("Please select the currency", ShadowToast.getTextOfLatestToast());
            assertFalse(TestData.prefs().contains("cig"));

            // Position 17 is expected to store currency "17" named Euro; the other values are
            // stored as the typed strings, so the cost stays "0.5".
            select(controller, R.id.sp_select_currency, 17);
            activity.findViewById(R.id.tv_done).performClick();
            assertEquals(SmokingInformation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            TinyDB tinyDB = TinyDB.getInstance(activity);
            assertEquals("20", tinyDB.getString("cig"));
            assertEquals("0.5", tinyDB.getString("costs"));
            assertEquals("5", tinyDB.getString("duration"));
            assertEquals("17", tinyDB.getString("currency"));
            assertEquals("Euro", tinyDB.getString("currencyName"));
        }
    }

    @Test
    public void quitDateAndTimePickersSetTheStartTime() {
        try (ActivityController<AboutSmoking> controller = Robolectric.buildActivity(AboutSmoking.class).setup()) {
            AboutSmoking activity = controller.get();
            // The row opens a date picker under the tag DatePickerDialog; the test then calls
            // onDateSet and onTimeSet directly, as the pickers would after a choice.
            activity.findViewById(R.id.rl_quit_time).performClick();
            DatePickerDialog datePicker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
            activity.onDateSet(datePicker, 2026, Calendar.MARCH, 5);
            TimePickerDialog timePicker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
            activity.onTimeSet(timePicker, 14, 30, 0);

            // Reading startTime back through a default Calendar checks that each chosen field made
            // it into the stored millisecond value.
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(TestData.prefs().getLong("startTime", 0));
            assertEquals(2026, start.get(Calendar.YEAR));
            assertEquals(Calendar.MARCH, start.get(Calendar.MONTH));
            assertEquals(5, start.get(Calendar.DAY_OF_MONTH));
            assertEquals(14, start.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, start.get(Calendar.MINUTE));
            // The label pairs 24-hour hours with an AM/PM marker, so 14:30 reads "14:30 PM".
            assertEquals("Mar 05, 2026 14:30 PM", TestData.text(activity, R.id.tv_quit_time));
        }
    }

    /**
     * Fills both age fields, picks gender 2, desire 1 and quit 1, then presses continue; the
     * caller owns the returned controller and must close it. The profile test expects these picks
     * to store Female, Weak and Yes.
     */
    static ActivityController<SmokingInformation> answer(String age, String startAge) {
        ActivityController<SmokingInformation> controller = Robolectric.buildActivity(SmokingInformation.class).setup();
        type(controller, R.id.et_age, age);
        type(controller, R.id.et_age_when_start_smoking, startAge);
        select(controller, R.id.sp_select_gender, 2);
        select(controller, R.id.sp_desire_to_smoke, 1);
        select(controller, R.id.sp_quit_smoking, 1);
        controller.get().findViewById(R.id.tv_continue).performClick();
        return controller;
    }

    @Test
    public void smokingInformationStoresTheProfileAndOpensTheMainScreen() {
        // A quit date is stored first; since it lies before now, the achievement start must be set
        // to a different value.
        TinyDB.getInstance(TestData.context()).putString("quitDate", "Mar 05, 2026 14:30 PM");
        try (ActivityController<SmokingInformation> controller = answer("30", "20")) {
            assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
            TinyDB tinyDB = TinyDB.getInstance(controller.get());
            assertTrue(tinyDB.getBoolean("isDataInserted"));
            assertEquals("30", tinyDB.getString("age"));
            assertEquals("Female", tinyDB.getString("gender"));
            assertEquals("20", tinyDB.getString("startSmokingAge"));
            assertEquals("Weak", tinyDB.getString("desireSmoke"));
            assertEquals("Yes", tinyDB.getString("quitingSmoking"));
            // the quit date lies in the past, so achievements count from now
            String achievementStart = tinyDB.getString("startAchievementDate");
            assertTrue(achievementStart, !achievementStart.isEmpty() && !achievementStart.equals("Mar 05, 2026 14:30 PM"));
        }
    }

    @Test
    public void smokingInformationChecksTheAges() {
        // A start age of 16 is refused with the 18+ message though the age is 30, and equal ages
        // are refused too; after both runs isDataInserted is still unset.
        try (ActivityController<SmokingInformation> controller = answer("30", "16")) {
            assertEquals("You must be 18+", ShadowToast.getTextOfLatestToast());
        }
        try (ActivityController<SmokingInformation> controller = answer("25", "25")) {
            assertEquals("Start smoking age must be less than your age", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        }
        assertFalse(TinyDB.getInstance(TestData.context()).getBoolean("isDataInserted"));
    }

    @Test
    public void ageFieldsTakeOnlyWholeNumbersInRange() {
        try (ActivityController<SmokingInformation> controller = Robolectric.buildActivity(SmokingInformation.class).setup()) {
            EditText age = controller.get().findViewById(R.id.et_age);
            // The age field keeps 180 but drops the append that would make 181, and it refuses
            // letters outright, leaving the field empty; the start-age field likewise refuses 151.
            age.setText("18");
            age.append("1");
            assertEquals("18", age.getText().toString());
            age.append("0");
            assertEquals("180", age.getText().toString());
            age.setText("abc");
            assertEquals("", age.getText().toString());
            EditText startAge = controller.get().findViewById(R.id.et_age_when_start_smoking);
            startAge.setText("151");
            assertEquals("", startAge.getText().toString());
        }
    }
}
