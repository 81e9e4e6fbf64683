/*
 * Hosts the app's tabbed main screen: a ViewPager filled by MainPagerAdapter and linked to the tab
 * strip, whose titles come from a string array. Page changes redraw the options menu, so share and
 * reset show only on the first page, while settings opens its own screen. Events posted on the
 * shared Rx bus switch the pager to the health or achievements page, and that subscription is
 * disposed when the activity is destroyed. Each creation also starts MyService and schedules
 * AlarmBroadCastReceiver to run about every fifteen minutes.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.about.About_fragment;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.AchivementsEvent;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.ExploreHealthImprovent;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.FragmentAchievements;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.FragmentCravings;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.FragmentGoal;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.FragmentHealth;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.FragmentOverview;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.receiver.AlarmBroadCastReceiver;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.service.MyService;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RXEventBusUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Main screen: the overview, health, goal, cravings, achievements and about pages. It also starts
 * the background recompute (MyService and the repeating AlarmBroadCastReceiver).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Pager positions used both by getItem and by the bus handler, so changing the page order
     * means changing them here, or the explore buttons open the wrong page.
     */
    static final int PAGE_HEALTH = 1, PAGE_ACHIEVEMENTS = 4;
    ViewPager viewPager;
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Share and reset belong to the overview page: bring the menu up to date on every page change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Invalidating makes the system call onPrepareOptionsMenu again, which then reads
                // the new current item.
                invalidateOptionsMenu();
            }
        });

        // The Overview's explore buttons post these to switch to another page.
        disposable = RXEventBusUtils.getInstance().getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof ExploreHealthImprovent) {
                        viewPager.setCurrentItem(PAGE_HEALTH);
                    } else if (o instanceof AchivementsEvent) {
                        viewPager.setCurrentItem(PAGE_ACHIEVEMENTS);
                    }
                });

        startService(new Intent(this, MyService.class));
        // The same request code and intent give the same PendingIntent on each launch, and setting
        // an alarm again with it replaces the earlier one instead of adding a second, so
        // recreating the activity does not stack alarms.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmBroadCastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device; the first run is due now and later runs come roughly every
        // fifteen minutes, since the system may batch inexact alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Position 0 is the overview page, as in getItem.
        boolean overview = viewPager.getCurrentItem() == 0;
        menu.findItem(R.id.action_share).setVisible(overview);
        menu.findItem(R.id.action_reset).setVisible(overview);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Settings is handled here; share and reset fall through to FragmentOverview, which only
     * receives them while it is the current page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Ends the bus subscription so later events no longer reach this pager once the activity
        // is gone.
        disposable.dispose();
        super.onDestroy();
    }

    /**
     * FragmentPagerAdapter tells each page through setUserVisibleHint when it is shown, which
     * starts the tickers of the overview and goal pages.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * Read when the adapter is built; its length decides how many pages exist, and each entry
         * is the tab title for the same position.
         */
        final String[] titles = getResources().getStringArray(R.array.main_tabs);

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position it has no fragment for yet, so
            // returning a new instance each time is expected. Any position past the achievements
            // page, for example 5, gets the about page.
            switch (position) {
                case 0:
                    return new FragmentOverview();
                case PAGE_HEALTH:
                    return new FragmentHealth();
                case 2:
                    return new FragmentGoal();
                case 3:
                    return new FragmentCravings();
                case PAGE_ACHIEVEMENTS:
                    return new FragmentAchievements();
                default:
                    return new About_fragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
