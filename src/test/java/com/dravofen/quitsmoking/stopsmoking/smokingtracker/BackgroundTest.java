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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19: the service, the alarm receiver and the plain alarm recompute the figures and post the
 * milestone notification.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    static ShadowNotificationManager notifications() {
        return shadowOf(TestData.context().getSystemService(NotificationManager.class));
    }

    static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void serviceRecomputesEveryTenMinutesAndNotifiesMilestones() {
        TestData.onboard(30);
        TestData.prefs().edit().putString("SPmoneySavedString", "0").apply();
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, new Intent()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(0, notifications().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // 30 hours at 20 a day (the looper's clock moved, the wall clock did not)
        assertEquals("25.00", TestData.prefs().getString("SPcigSavedString", ""));
        assertEquals("12.50", TestData.prefs().getString("SPmoneySavedString", ""));
        assertEquals(1.0, TinyDB.getInstance(TestData.context()).getDouble("smokeFreeDays", 0), 0);
        assertEquals("Quit Smoking", title(notifications().getAllNotifications().get(0)));
        service.destroy();
    }

    @Test
    public void alarmReceiverRecomputesOnlyForAStoredProfile() {
        TestData.prefs().edit().putLong("startTime", System.currentTimeMillis() - 30 * TestData.HOUR).apply();
        new AlarmBroadCastReceiver().onReceive(TestData.context(), new Intent());
        assertFalse(TestData.prefs().contains("SPcigSavedString"));
        assertEquals(0, notifications().size());

        TestData.onboard(30);
        new AlarmBroadCastReceiver().onReceive(TestData.context(), new Intent());
        assertEquals("25.00", TestData.prefs().getString("SPcigSavedString", ""));
        assertEquals("12.50", TestData.prefs().getString("SPmoneySavedString", ""));
        assertEquals("Congratulation you have quit smoking", notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void setAlarmRepeatsEveryMinuteAndPostsANotification() {
        new Alarm().setAlarm(TestData.context());
        ShadowAlarmManager alarms = shadowOf(TestData.context().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(60 * 1000, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Alarm.class.getName(), fired.getComponent().getClassName());
        new Alarm().onReceive(TestData.context(), fired);
        assertEquals("Quit Smoking", title(notifications().getAllNotifications().get(0)));
    }
}
