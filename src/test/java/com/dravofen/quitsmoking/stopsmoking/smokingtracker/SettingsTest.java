/*
 * Clicks each settings row on one onboarded SettingsActivity and checks what lands in the default
 * preferences or in TinyDB. The three helpers wrap a click, idle and read cycle, so a shown
 * dialog, and its button handler, have run before the next read. The second test proves refusals
 * twice over: by counting toasts, and by the onboarded values still being there after the activity
 * is closed.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each settings dialog stores its value, and an empty habit or cost is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Returns the last framework AlertDialog that ShadowAlertDialog recorded. The idle makes sure
     * the dialog from this click has been shown first.
     */
    static AlertDialog open(SettingsActivity activity, int row) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The cast is unchecked, so the id must name an EditText in the dialog's own layout.
     */
    static void fill(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click lets the positive handler, and any toast it raises, run before the
     * asserts.
     */
    static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogsStoreDateFormatHabitCostAndCurrency() {
        TestData.onboard(3);
        try (ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            SettingsActivity activity = controller.get();
            // Choosing item index 1 stores "2", one above the index. The other dialogs store their
            // text as typed.
            shadowOf(open(activity, R.id.rl_date)).clickOnItem(1);
            assertEquals("2", TestData.prefs().getString("dateFormat", ""));

            AlertDialog habit = open(activity, R.id.rl_habit);
            // Both habit fields sit in the same dialog: editNumber feeds cig and editTime feeds
            // duration.
            fill(habit, R.id.editNumber, "15");
            fill(habit, R.id.editTime, "7");
            confirm(habit);
            assertEquals("15", TestData.prefs().getString("cig", ""));
            assertEquals("7", TestData.prefs().getString("duration", ""));

            AlertDialog cost = open(activity, R.id.rl_cost);
            // The cost dialog reuses the editNumber id for its only field.
            fill(cost, R.id.editNumber, "0.8");
            confirm(cost);
            assertEquals("0.8", TestData.prefs().getString("costs", ""));

            activity.findViewById(R.id.rl_currency).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The currency picker is a fragment tagged Show whose root view is the RecyclerView
            // itself.
            RecyclerView currencies = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("Show").getView();
            // Onboarding set British Pound as "1", and picking position 1 is expected to store
            // "2". Albanian Lek goes under both name keys, and then the fragment is gone.
            currencies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_select_currency).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TinyDB tinyDB = TinyDB.getInstance(activity);
            assertEquals("2", tinyDB.getString("currency"));
            assertEquals("Albanian Lek", tinyDB.getString("currencyName"));
            assertEquals("Albanian Lek", tinyDB.getString("selectedRadioItem"));
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("Show"));

            activity.findViewById(R.id.iv_back_button).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void emptyHabitOrCostIsRefused() {
        TestData.onboard(3);
        try (ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            AlertDialog habit = open(controller.get(), R.id.rl_habit);
            // A lone space must count as empty, so the duration field is expected to be trimmed
            // before the check.
            fill(habit, R.id.editTime, " ");
            confirm(habit);
            assertEquals("Please enter the value", ShadowToast.getTextOfLatestToast());
            AlertDialog cost = open(controller.get(), R.id.rl_cost);
            // The toast count of 2 shows that the cost dialog raised its own refusal, instead of
            // the first toast being read again.
            fill(cost, R.id.editNumber, "");
            confirm(cost);
            assertEquals(2, ShadowToast.shownToastCount());
        }
        // Read after the activity has closed: duration 5 and cost 0.5 are still the onboarded
        // values, so neither refused dialog wrote anything.
        assertEquals("5", TestData.prefs().getString("duration", ""));
        assertEquals("0.5", TestData.prefs().getString("costs", ""));
    }
}
