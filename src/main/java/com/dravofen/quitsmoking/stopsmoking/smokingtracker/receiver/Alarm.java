/*
 * Receives a broadcast and posts a notification each time it fires. On API 26 and above it creates
 * a high-importance channel and posts a notification whose tap opens MainActivity through a task
 * stack. Below API 26 it falls back to sendNotification, whose notification has no channel.
 * setAlarm schedules repeating wake-up broadcasts back to this same receiver, so each scheduled
 * firing ends in onReceive.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.MainActivity;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;

import java.util.Calendar;

public class Alarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

// Channels exist only from API 26, so the channel must be created before posting on those
// versions; older versions take the channel-less builder instead.
if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name",
            NotificationManager.IMPORTANCE_HIGH);
    notificationManager.createNotificationChannel(notificationChannel);
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel-01")
            .setSmallIcon(R.mipmap.app_icon)
            .setContentTitle("Quit Smoking")
            .setContentText("Android Notification");
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    // The tap action opens the main screen through a task stack.
    Intent intent1 = new Intent(context, MainActivity.class);
    stackBuilder.addNextIntent(intent1);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every firing
    // instead of creating a new one.
    PendingIntent resultIntent = stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
    );
    mBuilder.setContentIntent(resultIntent);
    // Notification id 1 makes each firing replace the previous notification rather than stack a
    // new one.
    notificationManager.notify(1, mBuilder.build());
}else{
    sendNotification(context);

}


    }

    /**
     * First firing is 30 seconds from now in wall-clock time, then every 1000 * 60 = 60,000 ms,
     * waking the device each time. Calling it again with the same request code and
     * FLAG_UPDATE_CURRENT replaces the existing alarm instead of adding a second one.
     */
    public void setAlarm(Context context) {


        Log.d("Carbon", "Alrm SET !!");
        final Calendar TIME = Calendar.getInstance();
        TIME.add(Calendar.SECOND, 30);

        final Intent i = new Intent(context, Alarm.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 192837, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, TIME.getTimeInMillis(),
                1000 * 60, pi);
    }

    /**
     * Pre-API-26 path: the builder takes no channel id, and tapping the notification fires a view
     * intent for a web address.
     */
    public void sendNotification(Context context) {
        // the intent that is started when the notification is clicked
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.journaldev.com/"));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(android.R.drawable.ic_dialog_alert);

        notificationBuilder.setContentIntent(pendingIntent);

        notificationBuilder.setContentTitle("Notification title");

        notificationBuilder.setContentText("Your notification message.");

        notificationBuilder.setSubText("link for more info.");

        // Add as notification
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Uses the same id 1 as the API 26 path, so it likewise replaces any earlier post.
        manager.notify(1, notificationBuilder.build());
    }
}
