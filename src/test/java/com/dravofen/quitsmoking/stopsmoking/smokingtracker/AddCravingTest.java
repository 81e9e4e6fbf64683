/*
 * Robolectric tests that drive AddCravingActivity through its spinners, seek bar and save views,
 * then check the "cravingList" JSON in preferences, the three running totals and the event posted
 * on the Rx bus. Each test starts from TestData.onboard(3); the edit test also seeds two stored
 * cravings and their totals by hand.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.UpdateCravingList;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RXEventBusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging a craving, its checks, the running totals, and editing a logged one.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCravingTest {

    /**
     * Builds and resumes the activity, answers the smoked question with the given spinner
     * position, fixes the other three answers at 1, 2 and 3, and sets the seek bar; the caller
     * clicks save. Position 1 stores as Smoked, 2 as Resisted Smoking, and 0 leaves the question
     * unanswered.
     */
    static ActivityController<AddCravingActivity> fill(Intent intent, int smoked, int seekbar) {
        ActivityController<AddCravingActivity> controller = Robolectric.buildActivity(AddCravingActivity.class, intent).setup();
        OnboardingTest.select(controller, R.id.sp_select_yes_no_smoke, smoked);
        OnboardingTest.select(controller, R.id.sp_select_feeling, 1);
        OnboardingTest.select(controller, R.id.sp_select_doing, 2);
        OnboardingTest.select(controller, R.id.sp_select_you_with, 3);
        ((SeekBar) controller.get().findViewById(R.id.seekBar1)).setProgress(seekbar);
        return controller;
    }

    /**
     * Decodes the stored craving list through TinyDB; an empty list if none was saved.
     */
    static List<CravingAddedListModel> stored() {
        return TinyDB.getInstance(TestData.context()).getListObject("cravingList", CravingAddedListModel.class);
    }

    @Test
    public void addingCravingsStoresThemAndCountsTheSmokedOne() {
        TestData.onboard(3);
        // Subscribed before any save, since a PublishSubject only delivers events posted after
        // subscribing.
        TestObserver<Object> events = RXEventBusUtils.getInstance().getSubject().test();
        try (ActivityController<AddCravingActivity> controller = fill(new Intent(), 1, 60)) {
            controller.get().findViewById(R.id.tv_hint_to_add_list).performClick();
            // A valid save closes the activity.
            assertTrue(controller.get().isFinishing());
        }
        try (ActivityController<AddCravingActivity> controller = fill(new Intent(), 2, 30)) {
            controller.get().findViewById(R.id.tv_hint_to_add_list).performClick();
        }
        // Entries keep the order in which they were saved.
        List<CravingAddedListModel> cravings = stored();
        assertEquals(2, cravings.size());
        assertEquals("Smoked", cravings.get(0).getResisted_notresisted());
        assertEquals(1, cravings.get(0).getYes_noSpinnerID());
        assertEquals(60, cravings.get(0).getSeekbar());
        assertEquals("Resisted Smoking", cravings.get(1).getResisted_notresisted());
        assertEquals(2, cravings.get(1).getYes_noSpinnerID());
        assertEquals(3, cravings.get(1).getYouWithID());
        // only the smoked one moves the totals: one cigarette, a day's cigarettes in money, 5 minutes
        TinyDB tinyDB = TinyDB.getInstance(TestData.context());
        assertEquals("1", tinyDB.getString("totalSmokedCraving"));
        assertEquals("20", tinyDB.getString("totalCraving"));
        assertEquals("5", tinyDB.getString("totalCravingLifeGained"));
        assertTrue(events.values().get(0) instanceof UpdateCravingList);
        // The bus is an app-wide singleton, so the observer is released before other tests post on
        // it.
        events.dispose();
    }

    @Test
    public void unansweredQuestionRefusesTheCraving() {
        TestData.onboard(3);
        // Spinner position 0 on the smoked question makes the form incomplete.
        try (ActivityController<AddCravingActivity> controller = fill(new Intent(), 0, 10)) {
            controller.get().findViewById(R.id.tv_hint_to_add_list).performClick();
            assertEquals("Please select values", ShadowToast.getTextOfLatestToast());
            assertFalse(controller.get().isFinishing());
        }
        // A refused craving is not written at all.
        assertEquals(0, stored().size());
    }

    @Test
    public void editModeChangesOnlyTheChosenCravingAndItsTotals() {
        TestData.onboard(3);
        // Two smoked cravings with totals seeded at twice one smoked craving's share (1, 20 and 5
        // each, as in the first test), so the edit's effect can be read off directly.
        TestData.storeCravings(
                new CravingAddedListModel("5", "Dec 1, 2026 10:00", R.drawable.ic_arrow_back_black, "Smoked", "first", 1, 1, 1, 1, "coffee", 40),
                new CravingAddedListModel("5", "Dec 2, 2026 11:00", R.drawable.ic_arrow_back_black, "Smoked", "second", 1, 2, 2, 2, "", 70));
        TinyDB tinyDB = TinyDB.getInstance(TestData.context());
        tinyDB.putString("totalSmokedCraving", "2");
        tinyDB.putString("totalCraving", "40");
        tinyDB.putString("totalCravingLifeGained", "10");

        // Edit mode is chosen by the editCraving extra of 111, and uniqID picks the entry to
        // change.
        Intent edit = new Intent().putExtra("editCraving", 111).putExtra("uniqID", "first");
        try (ActivityController<AddCravingActivity> controller = Robolectric.buildActivity(AddCravingActivity.class, edit).setup()) {
            // The form is refilled from the stored entry, its seek bar value of 40 shown as a
            // percentage.
            assertEquals("40%", TestData.text(controller.get(), R.id.tv_seekbar_val));
            OnboardingTest.select(controller, R.id.sp_select_yes_no_smoke, 2);
            controller.get().findViewById(R.id.tv_hint_to_add_list_save).performClick();
        }
        List<CravingAddedListModel> edited = stored();
        // The edited entry keeps its untouched fields, such as its comment.
        assertEquals("Resisted Smoking", edited.get(0).getResisted_notresisted());
        assertEquals(2, edited.get(0).getYes_noSpinnerID());
        assertEquals("coffee", edited.get(0).getComments());
        // The other entry is unchanged, date included.
        assertEquals("Smoked", edited.get(1).getResisted_notresisted());
        assertEquals("Dec 2, 2026 11:00", edited.get(1).getDateTime());
        // Turning one smoked craving into a resisted one takes one share off each total: 2 to 1,
        // 40 to 20, 10 to 5.
        assertEquals("1", tinyDB.getString("totalSmokedCraving"));
        assertEquals("20", tinyDB.getString("totalCraving"));
        assertEquals("5", tinyDB.getString("totalCravingLifeGained"));

        // saving an entry again as it was, resisted or smoked, leaves the totals alone
        for (String id : new String[]{"first", "second"}) {
            edit = new Intent().putExtra("editCraving", 111).putExtra("uniqID", id);
            try (ActivityController<AddCravingActivity> controller = Robolectric.buildActivity(AddCravingActivity.class, edit).setup()) {
                ((EditText) controller.get().findViewById(R.id.et_add_comment)).setText("again");
                controller.get().findViewById(R.id.tv_hint_to_add_list_save).performClick();
            }
            assertEquals("1", tinyDB.getString("totalSmokedCraving"));
            assertEquals("20", tinyDB.getString("totalCraving"));
            assertEquals("5", tinyDB.getString("totalCravingLifeGained"));
        }
        // Index 1 is "second", the last entry saved again, so the loop's edits were written.
        assertEquals("again", stored().get(1).getComments());
    }
}
