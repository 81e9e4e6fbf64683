package com.dravofen.quitsmoking.stopsmoking.smokingtracker.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Date;

/**
 * Small helpers shared by the screens.
 */
public class helper_main {

    public static void showKeyboard(Activity activity, EditText editText) {
        // The field takes focus first, because showSoftInput works on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Stores the time since "startTime" as whole days, hours and minutes under "SPtimeDiffDays",
     * "SPtimeDiffHours" and "SPtimeDiffMinutes"; a start in the future counts as no time.
     */
    public static void calculate(Activity activity) {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing "startTime" reads 0, so the difference is measured from the epoch.
        long diff = Math.max(0, new Date().getTime() - SP.getLong("startTime", 0));
        // For example, 93,784,000 ms is 1 day, 2 hours, 3 minutes and 4 seconds, stored as days 1,
        // hours 2, minutes 3; seconds are dropped.
        long minutes = diff / (60 * 1000) % 60;
        long hours = diff / (60 * 60 * 1000) % 24;
        // 86,400,000 ms per day still fits in an int before the long division.
        long days = diff / (24 * 60 * 60 * 1000);
        SP.edit().putString("SPtimeDiffDays", String.valueOf(days))
                .putString("SPtimeDiffHours", String.valueOf(hours))
                .putString("SPtimeDiffMinutes", String.valueOf(minutes)).apply();
    }
}
