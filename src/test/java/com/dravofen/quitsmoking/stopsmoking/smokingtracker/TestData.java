/*
 * Gives tests the Robolectric application context and its default SharedPreferences, writes the
 * profile and cravings the screens read, and reads texts back from views. Tests call onboard and
 * storeCravings before building an activity so that the screen finds the values already in
 * storage.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared test set-up: an onboarded profile in the default preferences, and the texts of a screen.
 */
final class TestData {
    /**
     * One hour in milliseconds. The trailing L makes the product a long.
     */
    static final long HOUR = 60 * 60 * 1000L;

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /**
     * What AboutSmoking and SmokingInformation store for 20 cigarettes a day at 0.5 each, 5 minutes
     * each, a 30-year-old who started at 20, British Pound, quit the given hours ago.
     */
    static void onboard(double hoursAgo) {
        // All values are strings except the flag and the quit time. startTime is now minus the
        // given hours; for example, 2.5 hours subtracts 9,000,000 ms, and the cast drops any
        // fraction of a millisecond.
        prefs().edit()
                .putString("cig", "20").putString("cigPerYear", "20")
                .putString("costs", "0.5").putString("cigPerYearCost", "0.5")
                .putString("duration", "5").putString("currency", "1")
                .putString("currencyName", "British Pound").putString("selectedRadioItem", "British Pound")
                .putString("age", "30").putString("startSmokingAge", "20").putString("firstBadge", "1")
                .putString("dateFormat", "1").putBoolean("isDataInserted", true)
                .putLong("startTime", System.currentTimeMillis() - (long) (hoursAgo * HOUR))
                .apply();
    }

    static void storeCravings(CravingAddedListModel... cravings) {
        // Writes through TinyDB instead of prefs() so the list is serialized in the form TinyDB
        // reads back.
        TinyDB.getInstance(context()).putListObject("cravingList", Arrays.asList(cravings));
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden container
        // drops its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. EditTexts and Buttons count, being TextViews, and texts are
        // gathered depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
