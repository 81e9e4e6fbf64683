/*
 * Calls TinyDB directly on the application context, with no activity. One test pins what reads of
 * missing keys return. The other writes a list and a double, reads them back, and checks the raw
 * form the list takes in the default preferences.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TotalPercentageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The storage rules the screens rest on: missing keys, lists of objects, and the shared preferences
 * file.
 */
@RunWith(RobolectricTestRunner.class)
public class TinyDBTest {

    @Test
    public void missingKeysReadAsEmptyValues() {
        TinyDB tinyDB = TinyDB.getInstance(TestData.context());
        assertEquals("", tinyDB.getString("cig"));
        assertEquals(0, tinyDB.getInt("cravingResisted"));
        // getDouble returns the passed default, 7.5, when the key is missing.
        assertEquals(7.5, tinyDB.getDouble("smokeFreeDays", 7.5), 0);
        // A missing list reads as an empty list, not null.
        assertTrue(tinyDB.getListObject("cravingList", TotalPercentageModel.class).isEmpty());
    }

    @Test
    public void listsOfObjectsRoundTripThroughTheDefaultPreferences() {
        // FragmentHealth stores its milestones as a list of Object
        ArrayList<Object> milestones = new ArrayList<>();
        milestones.add(new TotalPercentageModel("100.00", "p1"));
        milestones.add(new TotalPercentageModel("42.50", "p2"));
        // Stored as a list of Object, but read back typed by passing the class.
        TinyDB.getInstance(TestData.context()).putListObject("totalPulseRateList", milestones);
        TinyDB.getInstance(TestData.context()).putDouble("saveSmokecig", 25.5);

        List<TotalPercentageModel> read = TinyDB.getInstance(TestData.context()).getListObject("totalPulseRateList", TotalPercentageModel.class);
        assertEquals("42.50", read.get(1).getPercentage());
        assertEquals("p2", read.get(1).getId());
        assertEquals(25.5, TinyDB.getInstance(TestData.context()).getDouble("saveSmokecig", 0), 0);
        // The raw value starting with [{ shows the list is written as an array of objects into the
        // same default preferences that prefs() reads.
        assertTrue(TestData.prefs().getString("totalPulseRateList", "").startsWith("[{"));
    }
}
