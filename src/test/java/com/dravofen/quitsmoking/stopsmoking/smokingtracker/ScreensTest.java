/*
 * Drives five activities under Robolectric and checks their texts, the preferences they write and
 * the intents they start. Each activity is built with ActivityController.setup and closed by
 * try-with-resources. Most tests first seed storage through TestData, because the screens read the
 * onboarded profile and quit time from it. Tests that read computed values then advance the main
 * looper a little so that work posted during setup has run before the asserts.
 * getNextStartedActivity reads back what a click launched, and gives null when nothing was
 * launched.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money, treat, badge, time-not-smoked and push-message screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void moneyShowsSavingsSpendingAndTreatProgress() {
        // Quit 30 hours ago, smoking 20 a day at 0.5, so the daily saving is 10 and the yearly one
        // is 10 × 365 = 3650. The saved total is the stored 10.00, not the 12.5 that 30 hours at
        // 10 a day would give.
        TestData.onboard(30);
        TestData.prefs().edit().putString("SPmoneySavedString", "10.00").putString("goalCosts", "40").apply();
        // Only one of the two stored entries is marked Smoked, and the expected spend of 0.50
        // equals one cigarette at the onboarded cost of 0.5.
        TestData.storeCravings(
                new CravingAddedListModel("5", "Dec 1, 2026 10:00", R.drawable.ic_arrow_back_black, "Smoked", "a", 1, 1, 1, 1, "", 40),
                new CravingAddedListModel("5", "Dec 1, 2026 12:00", R.drawable.ic_coins, "Resisted Smoking", "b", 2, 1, 1, 1, "", 40));
        try (ActivityController<MoneyActivity> controller = Robolectric.buildActivity(MoneyActivity.class).setup()) {
            MoneyActivity activity = controller.get();
            // idleFor moves the main looper's clock 200 ms ahead and runs every task due by then,
            // so values posted during setup are on screen before they are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("10.00 British Pound", TestData.text(activity, R.id.tv_saved_amount));
            assertEquals("0.50", TestData.text(activity, R.id.tv_spend_amount));
            assertEquals("10.0 British Pound", TestData.text(activity, R.id.tv_per_day_amount));
            assertEquals("3650.0 British Pound", TestData.text(activity, R.id.tv_per_year_amount));
            assertEquals("of 40 GBP", TestData.text(activity, R.id.tv_costs));
            // 10 saved of a 40 goal gives 25%, while the progress bar is expected to hold the
            // saved amount 10 rather than the percentage.
            assertEquals("25%", TestData.text(activity, R.id.goal_percentage));
            assertEquals(10, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
            // 30 left at 10 a day: three whole days, no hours
            assertEquals("Reached in 0mo 3d 0h", TestData.text(activity, R.id.tv_buy_yourself_treat));

            // The edit link must open the saving-up screen.
            activity.findViewById(R.id.tv_edit_treat).performClick();
            assertEquals(SavingUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void treatCountdownStopsAtTheGoalAndNeedsNoDailyCount() {
        TestData.onboard(30);
        // 50 saved already passes the 40 goal. The countdown is expected at zero and the
        // percentage at 100% rather than 125%.
        TestData.prefs().edit().putString("SPmoneySavedString", "50.00").putString("goalCosts", "40").apply();
        try (ActivityController<MoneyActivity> controller = Robolectric.buildActivity(MoneyActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("Reached in 0mo 0d 0h", TestData.text(controller.get(), R.id.tv_buy_yourself_treat));
            assertEquals("100%", TestData.text(controller.get(), R.id.goal_percentage));
        }
        // Preferences persist across both controllers in this test. With zero cigarettes a day the
        // daily saving is 0, yet the reached goal must still read 100%. The longer 1.2 s idle lets
        // later posted tasks run as well.
        TestData.prefs().edit().putString("cig", "0").apply();
        try (ActivityController<MoneyActivity> controller = Robolectric.buildActivity(MoneyActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            assertEquals("100%", TestData.text(controller.get(), R.id.goal_percentage));
        }
    }

    @Test
    public void savingUpStoresTheTreatAndReturnsToMoney() {
        // No onboarding here, so storage starts empty and goalTitle stays absent until a save
        // succeeds.
        try (ActivityController<SavingUpActivity> controller = Robolectric.buildActivity(SavingUpActivity.class).setup()) {
            SavingUpActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.et_goal_title)).setText("Concert");
            // A title without a cost is refused with a toast, and nothing is written, not even the
            // title.
            activity.findViewById(R.id.tv_save).performClick();
            assertEquals("Please enter the value", ShadowToast.getTextOfLatestToast());
            assertFalse(TestData.prefs().contains("goalTitle"));

            ((EditText) activity.findViewById(R.id.et_goal_cost)).setText("80");
            // With both fields filled, title and cost are stored as the typed strings, the money
            // screen starts and this screen finishes.
            activity.findViewById(R.id.tv_save).performClick();
            assertEquals("Concert", TestData.prefs().getString("goalTitle", ""));
            assertEquals("80", TestData.prefs().getString("goalCosts", ""));
            assertEquals(MoneyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void badgeScreenShowsTheBadgeAndSharesAScreenshot() {
        // The day count shows the position extra, stored under the key spelled selctedPosition.
        // The extra keys must match exactly what the activity reads.
        Intent badge = new Intent().putExtra("selectedIcon", R.drawable.seven_days).putExtra("selctedPosition", 3).putExtra("selectedText", "SMOKE FREE DAYS");
        try (ActivityController<BadgeAchievementActivity> controller = Robolectric.buildActivity(BadgeAchievementActivity.class, badge).setup()) {
            BadgeAchievementActivity activity = controller.get();
            assertEquals("3", TestData.text(activity, R.id.tv_numDaysNotSmoked));
            assertEquals("SMOKE FREE DAYS", TestData.text(activity, R.id.tv_dys_note_smoke));
            // getCreatedFromResId checks which drawable resource the image was loaded from, not
            // just that some image is set.
            assertEquals(R.drawable.seven_days, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.profile_image_congrats)).getDrawable()).getCreatedFromResId());

            activity.findViewById(R.id.ivshareDetails).performClick();
            // The started intent is read as a chooser, so the share intent itself is taken from
            // its EXTRA_INTENT extra.
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", share.getType());
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The image goes out as a content URI whose authority is the package name plus
            // .fileprovider. The PNG must also have been written, non-empty, to the cache
            // directory.
            assertEquals("com.dravofen.quitsmoking.stopsmoking.smokingtracker.fileprovider", image.getAuthority());
            assertTrue(new java.io.File(activity.getCacheDir(), "screenshot.png").length() > 0);
        }
    }

    @Test
    public void timeNotSmokedShowsBothPages() {
        // 35 days and 2.5 hours ago, which is 842.5 hours in all.
        TestData.onboard(35 * 24 + 2.5);
        try (ActivityController<TimeNotSmoked> controller = Robolectric.buildActivity(TimeNotSmoked.class).setup()) {
            TimeNotSmoked activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            ViewPager pager = activity.findViewById(R.id.pager);
            // By now the pager has built both pages: child 0 splits the time into units, and child
            // 1 shows totals.
            android.view.View split = pager.getChildAt(0), totals = pager.getChildAt(1);
            // The 35 days split into 1 month of 30 days plus 5 days. That is under a week, so
            // weeks show 0, followed by 2 hours and 30 minutes.
            assertEquals("1", ((TextView) split.findViewById(R.id.tv_month_not_smoked)).getText().toString());
            assertEquals("0", ((TextView) split.findViewById(R.id.tv_week_not_smoked)).getText().toString());
            assertEquals("5", ((TextView) split.findViewById(R.id.tv_days_not_smoked)).getText().toString());
            assertEquals("2", ((TextView) split.findViewById(R.id.tv_hours_not_smoked)).getText().toString());
            assertEquals("30", ((TextView) split.findViewById(R.id.tv_min_not_smoked)).getText().toString());
            // Totals keep only whole units: 842.5 hours shows as 842, and about 35.1 days as 35.
            assertEquals("35", ((TextView) totals.findViewById(R.id.tv_days_not_smoked)).getText().toString());
            assertEquals("842", ((TextView) totals.findViewById(R.id.tv_hours_not_smoked)).getText().toString());
        }
    }

    @Test
    public void pushMessageShowsItsTextAndContinuesIntoTheApp() {
        // The data extra is shown as it is, and Continue leads to the splash screen.
        Intent push = new Intent().putExtra("data", "One week smoke-free!");
        try (ActivityController<FcmNotification> controller = Robolectric.buildActivity(FcmNotification.class, push).setup()) {
            assertEquals("One week smoke-free!", TestData.text(controller.get(), R.id.notf_text));
            controller.get().findViewById(R.id.tv_continue).performClick();
            assertEquals(SplashActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        }
        // Without the extra, a default message is shown, and setup alone starts no activity, so
        // the next started one is null.
        try (ActivityController<FcmNotification> controller = Robolectric.buildActivity(FcmNotification.class).setup()) {
            assertEquals("Congratulations you have quit smoking!", TestData.text(controller.get(), R.id.notf_text));
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        }
    }
}
