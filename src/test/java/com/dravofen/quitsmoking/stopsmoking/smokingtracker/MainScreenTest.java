/*
 * Starts MainActivity after TestData has stored an onboarded profile, then walks its six pager
 * pages, menu, dialogs and lists as a user would. Each test checks the texts shown and what is
 * written to shared preferences and TinyDB. Pages refresh from their own ticker threads, so the
 * helpers pair real sleeps with idling the main looper until text appears. A page's view can be
 * detached and reattached to rerun its setup. Tests close the activity with try-with-resources,
 * and the ticker test relies on that close to see every ticker thread end.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.FragmentGoal;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.FragmentHealth;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.FragmentOverview;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.AddGoalModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TipsListModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TotalPercentageModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.receiver.AlarmBroadCastReceiver;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, its pages and its menu, as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * setup() runs the activity through create, start and resume; the extra idle drains what those
     * steps posted to the main looper before a test reads any view.
     */
    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * A page switch shows in the views only after the looper is idled, so every switch is followed
     * by idle().
     */
    static void showPage(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the pages' one-second tickers run until the view shows text, for at most five seconds. */
    static TextView awaitText(MainActivity activity, int id) throws InterruptedException {
        // The loop stops at the first non-empty text or after 50 rounds and returns the view
        // either way, so the caller's assertion reports what was actually shown.
        TextView view = activity.findViewById(id);
        for (int i = 0; i < 50 && view.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    /** Whether the action bar's menu shows share, reset and settings. */
    static List<Boolean> menuShown(MainActivity activity) {
        // The action bar is a Toolbar under appcompat's id; the flags come back in the order
        // share, reset, settings, matching the lists the tests compare against.
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        return Arrays.asList(menu.findItem(R.id.action_share).isVisible(), menu.findItem(R.id.action_reset).isVisible(),
                menu.findItem(R.id.action_settings).isVisible());
    }

    @Test
    public void mainScreenShowsSixPagesAndStartsBackgroundWork() {
        TestData.onboard(3);
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            ViewPager pager = activity.findViewById(R.id.pager);
            // Pages are indexed 0 to 5, and the last is titled About; index 1 is the health page
            // and 4 the achievements page, the targets of the two explore buttons below.
            assertEquals(6, pager.getAdapter().getCount());
            assertEquals("About", pager.getAdapter().getPageTitle(5));

            // the overview's explore buttons post the events that switch pages
            activity.findViewById(R.id.iv_explore_health).performClick();
            assertEquals(1, pager.getCurrentItem());
            activity.findViewById(R.id.iv_explore_achiv).performClick();
            assertEquals(4, pager.getCurrentItem());

            // Opening the main screen starts MyService and schedules an alarm whose PendingIntent
            // targets AlarmBroadCastReceiver.
            assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
            assertEquals(AlarmBroadCastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

            shadowOf(activity).clickMenuItem(R.id.action_settings);
            assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void overviewShowsLiveFiguresFromTheStoredHabit() throws InterruptedException {
        TestData.onboard(3);
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            // 3 hours at 20 a day (one every 72 minutes) at 0.5 each
            assertTrue(awaitText(activity, R.id.tv_smoke_free_time).getText().toString().startsWith("3h 0min"));
            // 3 / 24 × 20 = 2.50 cigarettes not smoked, and 2.5 × 0.5 = 1.25, shown with the
            // stored currency name after it.
            assertEquals("2.50", TestData.text(activity, R.id.tv_cig_not_smoked));
            assertEquals("1.25 GBP", TestData.text(activity, R.id.tv_smoke_free_money));
            // recovery rings: 3 of 8 hours, 3 of 168 hours, 3 of 48 hours
            assertEquals("38%", TestData.text(activity, R.id.tv_carbon_mono));
            assertEquals("2%", TestData.text(activity, R.id.tv_nicotine));
            assertEquals("7%", TestData.text(activity, R.id.tv_taste));
            // lifetime: 10 years at 20 a day
            assertEquals("8mo 13d 11h", TestData.text(activity, R.id.tv_life_lost));

            // Each explore tap starts a detail activity; the first badge passes badgetype 1 in its
            // intent.
            activity.findViewById(R.id.iv_explore).performClick();
            assertEquals(TimeNotSmoked.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            activity.findViewById(R.id.iv_save_rupee_explore).performClick();
            assertEquals(MoneyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            activity.findViewById(R.id.iv_badge1).performClick();
            assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("badgetype", 0));
        }
    }

    @Test
    public void overviewShowsTheQuitDateInTheChosenFormat() {
        TestData.onboard(3);
        // With dateFormat "2" the quit time shows as dd.MM.yyyy HH:mm; the expected text is
        // formatted from the same stored startTime in the default locale, so it matches in any
        // time zone.
        TestData.prefs().edit().putString("dateFormat", "2").apply();
        try (ActivityController<MainActivity> controller = start()) {
            String quit = new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", java.util.Locale.getDefault())
                    .format(TestData.prefs().getLong("startTime", 0));
            assertEquals(quit, TestData.text(controller.get(), R.id.tv_dateTime_quit));
        }
    }

    @Test
    public void menuSharesTheProgressAndResetStartsOver() throws InterruptedException {
        // 27.5 hours is 1 day 3 hours 30 minutes, and 27.5 / 24 × 20 = 22.916…, which the share
        // text shows as 22.92.
        TestData.onboard(27.5);
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            // Waits until the overview's ticker has filled the smoke-free time before the menu is
            // used.
            awaitText(activity, R.id.tv_smoke_free_time);
            // share and reset are offered on the overview page only; settings on every page
            activity.findViewById(R.id.iv_explore_health).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(false, false, true), menuShown(activity));
            showPage(activity, 0);
            assertEquals(Arrays.asList(true, true, true), menuShown(activity));

            // Share starts a chooser; the SEND intent with the progress text sits inside it under
            // EXTRA_INTENT.
            shadowOf(activity).clickMenuItem(R.id.action_share);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have been smoke-free for 1 days 3 hours and 30 minutes. I did not smoke 22.92 cigarettes"));

            // Reset first shows a snackbar; only tapping its action clears isDataInserted, starts
            // onboarding again and finishes the main screen.
            shadowOf(activity).clickMenuItem(R.id.action_reset);
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
            assertFalse(TestData.prefs().contains("isDataInserted"));
            assertEquals(AboutSmoking.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void healthMarksPassedMilestonesAchieved() {
        // 30 hours after quitting, the three earlier milestones read Achieved!, the next reads
        // Today, and smell stands at 30 / 48 = 62.5%.
        TestData.onboard(30);
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            showPage(activity, 1);
            assertEquals("Achieved!", TestData.text(activity, R.id.tv_bp_achv));
            assertEquals("Achieved!", TestData.text(activity, R.id.tv_cm_achv));
            assertEquals("Achieved!", TestData.text(activity, R.id.tv_ht_achv));
            assertEquals("Today", TestData.text(activity, R.id.tv_ss_achv));
            assertTrue(TestData.text(activity, R.id.tv_sense_of_smell_perc).startsWith("62.5"));
            // 42 hours to go: one whole day and the hours beside it
            assertTrue(TestData.text(activity, R.id.text_reached5).startsWith("Reached in 1 d 1"));
            // The stored list is read only after the health page's view is rebuilt, so the checks
            // cover what that rebuild leaves under totalPulseRateList: 13 entries, the third at
            // 100.00 with id p3, ids counting from 1.
            rebuildPage(activity, FragmentHealth.class);
            List<TotalPercentageModel> stored = TinyDB.getInstance(activity).getListObject("totalPulseRateList", TotalPercentageModel.class);
            assertEquals(13, stored.size());
            assertEquals("100.00", stored.get(2).getPercentage());
            assertEquals("p3", stored.get(2).getId());
        }
    }

    @Test
    public void goalDialogAddsGoalsAndRefusesEmptyFields() throws InterruptedException {
        TestData.onboard(3);
        // Currency index 28 is stored before the screen starts, and the goal page is then expected
        // to prefix prices with ANG.
        TestData.prefs().edit().putString("currency", "28").apply();
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            showPage(activity, 2);
            assertEquals("ANG 100", awaitText(activity, R.id.movie_price).getText().toString());
            addGoal(activity, "Bike", "300");
            // An empty cost is refused with a toast and adds nothing, so addGoalList holds only
            // Bike and Phone in the order added, and goalTitle holds the last title accepted.
            addGoal(activity, "Phone", "");
            assertEquals("No goal added", ShadowToast.getTextOfLatestToast());
            addGoal(activity, "Phone", "200");
            List<AddGoalModel> goals = TinyDB.getInstance(activity).getListObject("addGoalList", AddGoalModel.class);
            assertEquals(Arrays.asList("Bike", "Phone"), Arrays.asList(goals.get(0).getTitle(), goals.get(1).getTitle()));
            assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rc_add_goal)).getAdapter().getItemCount());
            assertEquals("Phone", TestData.prefs().getString("goalTitle", ""));
        }
    }

    /**
     * Opens the add-goal dialog from the floating button, fills both fields and presses the
     * positive button; idling lets the result reach the list. The dialog is taken as the latest
     * alert dialog, so one call must finish before the next.
     */
    private static void addGoal(MainActivity activity, String title, String cost) {
        activity.findViewById(R.id.fab_add_goal).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.editCost)).setText(cost);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cravingsListsStoredEntriesAndDeletesFromTheRowMenu() {
        TestData.onboard(3);
        // Both cravings are stored before the screen starts, so the page lists them; their unique
        // ids are "first" and "second".
        TestData.storeCravings(
                new CravingAddedListModel("5", "Dec 1, 2026 10:00", R.drawable.ic_coins, "Resisted Smoking", "first", 2, 1, 1, 1, "", 40),
                new CravingAddedListModel("5", "Dec 2, 2026 11:00", R.drawable.ic_arrow_back_black, "Smoked", "second", 1, 2, 2, 2, "", 70));
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            showPage(activity, 3);
            RecyclerView list = activity.findViewById(R.id.rc_craving_list);
            assertEquals(2, list.getAdapter().getItemCount());
            // The row menu is opened on the first row and its delete item clicked through the
            // popup's listener; both the stored list and the adapter must drop to one entry,
            // keeping "second".
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
            android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
            List<CravingAddedListModel> left = TinyDB.getInstance(activity).getListObject("cravingList", CravingAddedListModel.class);
            assertEquals(1, left.size());
            assertEquals("second", left.get(0).getUniqueID());
            assertEquals(1, list.getAdapter().getItemCount());

            activity.findViewById(R.id.fab_add_craving).performClick();
            assertEquals(AddCravingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void achievementsUnlockReachedBadges() throws InterruptedException {
        // 8 × 24 + 1 = 193 hours, eight whole days, with two resisted cravings stored before the
        // screen starts.
        TestData.onboard(8 * 24 + 1);
        TinyDB.getInstance(TestData.context()).putInt("cravingResisted", 2);
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            // The overview's first figures are awaited before the achievements page is opened.
            awaitText(activity, R.id.tv_smoke_free_time);
            showPage(activity, 4);
            RecyclerView days = activity.findViewById(R.id.rc_cig_smoke_free_days);
            // Position 3 of the days grid is not reached yet, so its tap starts nothing; position
            // 2 opens the seven-day badge.
            days.findViewHolderForAdapterPosition(3).itemView.performClick();
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
            days.findViewHolderForAdapterPosition(2).itemView.performClick();
            Intent badge = shadowOf(activity).getNextStartedActivity();
            assertEquals(BadgeAchievementActivity.class.getName(), badge.getComponent().getClassName());
            assertEquals(R.drawable.seven_days, badge.getIntExtra("selectedIcon", 0));
            assertEquals("SMOKE FREE DAYS", badge.getStringExtra("selectedText"));
            // 8 days at 20 a day: 160 cigarettes reach the 20 and 100 badges
            RecyclerView cigs = activity.findViewById(R.id.rc_cig_not_smoked);
            // Position 1 is the 100-cigarette badge, reached by 160.
            cigs.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals(R.drawable.hundred_cig_active, shadowOf(activity).getNextStartedActivity().getIntExtra("selectedIcon", 0));
            // first quit; two cravings resisted; the first six health milestones; 80 saved
            assertEquals(Arrays.asList(true), opens(activity, R.id.rc_badge_first_time, 1));
            assertEquals(Arrays.asList(true, true, false), opens(activity, R.id.rc_craving_resist, 3));
            assertEquals(Arrays.asList(true, true, true, true, true, true, false), opens(activity, R.id.rc_health, 7));
            assertEquals(Arrays.asList(true, false, false), opens(activity, R.id.rc_money_saved, 3));
        }
    }

    /** Whether tapping each of the grid's first badges opens the badge screen. */
    private static List<Boolean> opens(MainActivity activity, int grid, int count) {
        List<Boolean> opened = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ((RecyclerView) activity.findViewById(grid)).findViewHolderForAdapterPosition(i).itemView.performClick();
            // Each tap's started activity is taken off the shadow's queue, so a badge that opens
            // nothing reads false rather than an earlier badge's intent.
            opened.add(shadowOf(activity).getNextStartedActivity() != null);
        }
        return opened;
    }

    /** Drops the page's view and builds it again, as FragmentPagerAdapter does off screen. */
    static void rebuildPage(MainActivity activity, Class<?> page) {
        // Detach and attach with commitNow destroy the fragment's view and create it again at once
        // while the fragment itself stays; fragments of other classes are left alone.
        FragmentManager pages = activity.getSupportFragmentManager();
        for (Fragment fragment : pages.getFragments()) {
            if (page.isInstance(fragment)) {
                pages.beginTransaction().detach(fragment).commitNow();
                pages.beginTransaction().attach(fragment).commitNow();
            }
        }
    }

    /** Live ticker threads of the given page, given at most five seconds to come to the expected count. */
    private static long tickers(Class<?> page, long expected) throws InterruptedException {
        // Starts at -1 so the loop runs at least once. It counts live threads whose class is
        // declared inside the page class and returns the last count even if it never reached the
        // expected one, so the assertion shows the real number.
        long live = -1;
        for (int i = 0; i < 50 && live != expected; i++) {
            Thread.sleep(100);
            live = Thread.getAllStackTraces().keySet().stream()
                    .filter(thread -> thread.isAlive() && thread.getClass().getEnclosingClass() == page).count();
        }
        return live;
    }

    @Test
    public void pagesRunOneTickerEachAndStopItOnClose() throws InterruptedException {
        TestData.onboard(3);
        try (ActivityController<MainActivity> controller = start()) {
            // Pausing, resuming and rebuilding the goal page are the steps that could start a
            // second ticker; each page must still run exactly one.
            controller.pause().resume();
            showPage(controller.get(), 2);
            rebuildPage(controller.get(), FragmentGoal.class);
            assertEquals(1, tickers(FragmentOverview.class, 1));
            assertEquals(1, tickers(FragmentGoal.class, 1));
        }
        // Closing the controller destroys the activity; the sum is zero only if both pages'
        // threads end within their five-second waits.
        assertEquals(0, tickers(FragmentOverview.class, 0) + tickers(FragmentGoal.class, 0));
    }

    @Test
    public void goalStartsAtZeroBeforeAnythingIsSaved() throws InterruptedException {
        // The quit time lies 5 hours ahead, so nothing has been saved yet and the goal must read
        // 0% rather than a negative share.
        TestData.onboard(-5);
        try (ActivityController<MainActivity> controller = start()) {
            showPage(controller.get(), 2);
            assertEquals("0%", awaitText(controller.get(), R.id.goal_percentage).getText().toString());
        }
    }

    @Test
    public void tipsAreListedStoredAndShownOnTheOverview() throws InterruptedException {
        TestData.onboard(3);
        // The tips screen is set up first because it writes tipsList; the overview's tip text is
        // then checked against those eight titles.
        try (ActivityController<QuitSmokingTips> tips = Robolectric.buildActivity(QuitSmokingTips.class).setup()) {
            assertEquals(8, ((RecyclerView) tips.get().findViewById(R.id.rc_tips)).getAdapter().getItemCount());
        }
        List<String> stored = new ArrayList<>();
        for (TipsListModel tip : TinyDB.getInstance(TestData.context()).getListObject("tipsList", TipsListModel.class)) {
            stored.add(tip.getTitle());
        }
        assertEquals(8, stored.size());
        try (ActivityController<MainActivity> controller = start()) {
            assertTrue(stored.contains(TestData.text(controller.get(), R.id.tv_tips)));
        }
    }

    @Test
    public void aboutPageShowsNameAndVersion() {
        TestData.onboard(3);
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            showPage(activity, 5);
            List<String> texts = TestData.visibleTexts(activity);
            // The version label and number form one text split by a newline.
            assertTrue(texts.toString(), texts.contains("Quit Smoking Tracker") && texts.contains("Version\n1.0"));
        }
    }
}
