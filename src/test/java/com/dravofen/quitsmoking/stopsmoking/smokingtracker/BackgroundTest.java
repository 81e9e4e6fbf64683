/*
 * Drives the app's background paths under Robolectric and checks the figures they write and the
 * notification they post. Each test fills shared preferences and TinyDB through TestData where a
 * profile is needed, then reads the shadow notification and alarm managers. The main looper is
 * idled by hand. The service test polls it in real time for the first tick and then advances its
 * clock to reach the ten-minute recompute. The receivers run at once from onReceive.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.receiver.Alarm;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.receiver.AlarmBroadCastReceiver;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service, the alarm receiver and the plain alarm recompute the figures and post the
 * milestone notification.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Wraps the context's NotificationManager in its Robolectric shadow so tests can list what was
     * posted; callers take get(0), so they need at least one posted notification.
     */
    static ShadowNotificationManager notifications() {
        return shadowOf(TestData.context().getSystemService(NotificationManager.class));
    }

    static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /** The notification's tap opens the main screen. */
    static void opensMainScreen(Notification notification) {
        // getSavedIntents returns every intent the PendingIntent was built from; the last one is
        // started on top, so that is the one checked against MainActivity.
        Intent[] taps = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), taps[taps.length - 1].getComponent().getClassName());
    }

    @Test
    public void serviceRecomputesEveryTenMinutesAndNotifiesMilestones() throws InterruptedException {
        TestData.onboard(30);
        TinyDB tinyDB = TinyDB.getInstance(TestData.context());
        // The achievement start is written 30 hours back in the pattern "MMM dd, yyyy HH:mm a", so
        // one whole smoke-free day has passed when the service reads it.
        tinyDB.putString("startAchievementDate", new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.getDefault())
                .format(System.currentTimeMillis() - 30 * TestData.HOUR));
        // started again by the system after it was killed: no intent
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        service.get().onStartCommand(null, 0, 1);
        // the six-hour timer counts the first day at once
        for (int i = 0; i < 50 && tinyDB.getString("totalDays").isEmpty(); i++) {
            // Up to 50 rounds of 100 ms, about five seconds of wall time: the timer runs on its
            // own thread and only posts back to the main looper, which idle() then drains.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", tinyDB.getString("totalDays"));
        assertEquals("Service is running", ShadowToast.getTextOfLatestToast());
        // Nine minutes on the looper's clock is short of the ten-minute period, so no cigarette
        // figure may exist yet; the next minute crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertFalse(TestData.prefs().contains("SPcigSavedString"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // 30 hours at 20 a day (the looper's clock moved, the wall clock did not)
        assertEquals("25.00", TestData.prefs().getString("SPcigSavedString", ""));
        assertEquals("12.50", TestData.prefs().getString("SPmoneySavedString", ""));
        assertEquals(1.0, tinyDB.getDouble("smokeFreeDays", 0), 0);
        assertEquals("Quit Smoking", title(notifications().getAllNotifications().get(0)));
        opensMainScreen(notifications().getAllNotifications().get(0));
        service.destroy();
    }

    @Test
    public void alarmReceiverRecomputesOnlyForAStoredProfile() {
        // Only startTime is stored and no profile, so the receiver must write no figures and post
        // nothing.
        TestData.prefs().edit().putLong("startTime", System.currentTimeMillis() - 30 * TestData.HOUR).apply();
        new AlarmBroadCastReceiver().onReceive(TestData.context(), new Intent());
        assertFalse(TestData.prefs().contains("SPcigSavedString"));
        assertEquals(0, notifications().size());

        TestData.onboard(30);
        // Both currency keys are set before the receiver runs, and the first check after it
        // expects currencyName still to read GBP.
        TestData.prefs().edit().putString("currencyName", "GBP").putString("currencyName_", "GBP").apply();
        new AlarmBroadCastReceiver().onReceive(TestData.context(), new Intent());
        assertEquals("GBP", TestData.prefs().getString("currencyName", ""));
        assertEquals("25.00", TestData.prefs().getString("SPcigSavedString", ""));
        assertEquals("12.50", TestData.prefs().getString("SPmoneySavedString", ""));
        assertEquals("Congratulation you have quit smoking", notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void setAlarmRepeatsEveryMinuteAndPostsANotification() {
        new Alarm().setAlarm(TestData.context());
        ShadowAlarmManager alarms = shadowOf(TestData.context().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The repeat interval is 60,000 ms, one minute.
        assertEquals(60 * 1000, alarm.interval);
        // The alarm's PendingIntent targets Alarm itself, so handing its saved intent back to
        // Alarm.onReceive replays one firing.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Alarm.class.getName(), fired.getComponent().getClassName());
        new Alarm().onReceive(TestData.context(), fired);
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Quit Smoking", title(notification));
        assertEquals(R.mipmap.app_icon, notification.getSmallIcon().getResId());
        opensMainScreen(notification);
    }
}
