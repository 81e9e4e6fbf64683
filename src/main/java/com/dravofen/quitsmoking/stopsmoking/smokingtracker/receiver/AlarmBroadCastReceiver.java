/*
 * Recomputes quit-smoking progress each time its broadcast arrives and posts a congratulation
 * notification when a milestone band is reached. onReceive does nothing until TinyDB's
 * isDataInserted flag is true. It then reads the start time, daily cigarette count, cost and
 * duration, and works out elapsed time, cigarettes avoided, money saved and life gained. It writes
 * several results to default SharedPreferences and TinyDB, then reads some back to test three
 * milestone ladders. Each ladder posts through notificationForOreo on API 26 and above or through
 * sendNotification below that, and both use notification id 1, so a later post replaces an earlier
 * one.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.MainActivity;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TotalPercentageModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmBroadCastReceiver extends BroadcastReceiver {
    Calendar calendar;

    /**
     * Set at the start of each onReceive; both notification helpers read it, so they can only run
     * after a broadcast has arrived.
     */
    Context ctx;
    ArrayList<TotalPercentageModel> healthPerc;
    /**
     * Daily cigarette count text from TinyDB key cig; replaced by "0" when empty.
     */
    String total_cig_in_day_;
    /**
     * Duration per cigarette, treated as minutes, since cigarettes times duration divided by 60
     * gives the hours used for life gained.
     */
    String duration_;

    Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.ctx = context;

        // Values come from two sources: default SharedPreferences holds startTime, costs and the
        // SP-prefixed results, while TinyDB holds the rest. The key cig is read through both.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // No figures are computed and no notifications are posted until setup data has been
        // flagged as stored.
        if (TinyDB.getInstance(ctx).getBoolean("isDataInserted")) {
            calendar = Calendar.getInstance();

            String SPcigSavedString = TinyDB.getInstance(ctx).getString("SPcigSavedString"); //saveSmokecig
            int cravingCount = TinyDB.getInstance(ctx).getInt("cravingResisted"); //craving resisted not resisted
            // Read before the new money figure is written below, so later uses of this variable
            // see the earlier TinyDB value, not this run's result.
            String SPmoneySavedString = TinyDB.getInstance(ctx).getString("SPmoneySavedString"); //money saved

            String goalCosts = TinyDB.getInstance(ctx).getString("goalCosts"); // goal costs


            healthPerc = TinyDB.getInstance(ctx).getListObject("totalPulseRateList", TotalPercentageModel.class);
            total_cig_in_day_ = TinyDB.getInstance(ctx).getString("cig"); // total cig in day
            duration_ = TinyDB.getInstance(ctx).getString("duration"); //duration

            Date currentTime = new Date();
            // Formatting and then re-parsing with this pattern cuts both times down to whole
            // seconds. For example, a start of 09:05:07.800 is formatted as "09:05 7" and comes
            // back without its 800 ms.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm s", Locale.getDefault());
            // If startTime was never saved, the default of 0 is the epoch, so the elapsed time
            // spans decades.
            String sdatePicker = formatter.format(sharedPrefs.getLong("startTime", 0));


            String currentTimeString = formatter.format(currentTime);
            String currencyName_ = TinyDB.getInstance(ctx).getString("currencyName_"); // appear in money saved

            Date dateOne = null;
            Date dateTwo = null;
            Date currentDate = null;
            try {
                dateOne = formatter.parse(sdatePicker);
                dateTwo = formatter.parse(currentTimeString);
                // dateTwo and currentDate are parsed from the same string, so they hold the same
                // instant.
                currentDate = formatter.parse(currentTimeString);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            // Only a start strictly before now leads to updates; a start equal to now or in the
            // future leaves every stored value unchanged and posts nothing.
            if (currentDate.getTime() > dateOne.getTime()) {
                long diff = dateTwo.getTime() - dateOne.getTime();

                // Splits diff into parts; for example, 90,061,000 ms gives 1 day, 1 hour, 1 minute
                // and 1 second.
                long diffSeconds = diff / 1000 % 60;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000) % 24;
                long diffDays = diff / (24 * 60 * 60 * 1000);

                String totalSmokedCraving = TinyDB.getInstance(ctx).getString("totalSmokedCraving");
                // Empty stored totals count as zero so the parse cannot fail on them.
                if (totalSmokedCraving.equals("")) {
                    totalSmokedCraving = "0";
                }
                double totalSmokedCravings = Double.parseDouble(totalSmokedCraving);

                if (total_cig_in_day_.equals("")) {
                    total_cig_in_day_ = "0";
                }

                // Long.parseLong accepts only a whole-number string, so cig must hold an integer;
                // the result is then widened to double.
                double perDaySmokeValue = Long.parseLong(total_cig_in_day_);
                // Milliseconds between cigarettes at the old rate; for example, 20 a day gives
                // 86,400,000 / 20 = 4,320,000 ms. A count of 0 gives Infinity in double
                // arithmetic, which makes the next quotient 0.
                double millisPerCig = 86400000 / perDaySmokeValue;

                // Cigarettes that would have been smoked since the start; for example, 3 days
                // (259,200,000 ms) at 4,320,000 ms each gives 60.
                double actualSmokedValue = diff / millisPerCig;

                // Avoided cigarettes minus those smoked during cravings, rounded to two decimals.
                // Locale.US keeps a dot as the decimal point so Double.parseDouble can read the
                // string back. For example, 60 - 4 gives "56.00".
                String cigSaved = String.format(Locale.US, "%.2f", actualSmokedValue - totalSmokedCravings);
                // apply updates the in-memory preferences at once, so the reads of this key
                // further down already see this value.
                sharedPrefs.edit().putString("SPcigSavedString", cigSaved).apply();

                double cigsAvoided = Double.parseDouble(cigSaved);
                double saveSmokecig = Double.parseDouble(cigSaved);

                //20, 100 , 1000, 10000 (cigs not smokes)
                TinyDB.getInstance(ctx).putDouble("saveSmokecig", saveSmokecig);

                //for smoke free days notifications
                //1, 3, 7, 14, 30, 90, 180, 365, 1825 days
                long smokeFreeDays = diffDays % 30;
                // Months count as 30 days and years as 365. For example, 400 days gives 13 months,
                // 1 year, 13 % 12 = 1 leftover month and 400 % 30 = 10 leftover days.
                long months = diffDays / 30;
                long smokeFreeYears = diffDays / 365;
                long smokeFreeMonths = months % 12;
                // Stores the full day count, not the 30-day remainder; the day ladder below reads
                // it back.
                TinyDB.getInstance(ctx).putDouble("smokeFreeDays", diffDays);


                double oneCigRandomSaved = Double.parseDouble(sharedPrefs.getString("SPcigSavedString", "0"));

                // Reduces the saved count to its sign, -1, 0 or 1; for example, -2.5 gives -1.
                int oneCigRandomSavedState = (oneCigRandomSaved < 0) ? -1 : ((oneCigRandomSaved == 0) ? 0 : 1);


                double smokedCigRandomSaved = Double.parseDouble(sharedPrefs.getString("SPcigSavedString", "0"));

                int smokedCigRandomSavedState = (smokedCigRandomSaved < 0) ? -1 : ((smokedCigRandomSaved == 0) ? 0 : 1);

                int cravingsResisted = TinyDB.getInstance(ctx).getInt("cravingResisted"); //craving resisted not resisted


                // Uses cravingCount from the top of the method, which was read from the same
                // cravingResisted key as cravingsResisted.
                int cravingsResistedState = (cravingCount < 0) ? -1 : ((cravingCount == 0) ? 0 : 1);


                //per day price
                String costs = sharedPrefs.getString("costs", "0");
                // This daily count comes from default SharedPreferences, unlike total_cig_in_day_,
                // which came from TinyDB.
                String cigPerDay = sharedPrefs.getString("cig", "0");


                // Empty strings become 0.0 so the products below come out as zero instead of
                // failing to parse.
                if (costs.equals("")) {
                    costs = "0.0";
                }
                if (cigPerDay.equals("")) {
                    cigPerDay = "0.0";
                }

                // Yearly spend: price per cigarette times cigarettes per day times 365.
                double costPerYear = (Double.parseDouble(costs) * Double.parseDouble(cigPerDay)) * 365;
                // Money not spent on avoided cigarettes; for example, 0.50 x 56 = 28.0. On the
                // line above, 0.50 x 20 x 365 gives a yearly spend of 3650.
                double cigSavedMoney = Double.valueOf(costs) * Double.parseDouble(cigSaved);

                String totalCravings = TinyDB.getInstance(ctx).getString("totalCraving");
                if (totalCravings.equals("")) {
                    totalCravings = "0.0";
                }
                // Yearly spend minus the stored craving total; for example, 3650 - 12 = 3638.
                double minus = costPerYear - Double.parseDouble(totalCravings);

                // Money saved minus the craving total, rounded to two decimals with a dot; for
                // example, 28.0 - 3.0 gives "25.00".
                String moneySaved = String.format(Locale.US, "%.2f", cigSavedMoney - Double.parseDouble(totalCravings));

                sharedPrefs.edit().putString("SPmoneySavedString", moneySaved).apply();


                // The flag is cleared after the new totals are written, so it stays true only
                // until the next run that reaches this point.
                if (TinyDB.getInstance(ctx).getBoolean("isCravingAdded")) {
                    TinyDB.getInstance(ctx).putBoolean("isCravingAdded", false);

                }

                double rawMoneySaved = 0;
                if (SPmoneySavedString.equals("")) {
                    SPmoneySavedString = "0";
                }
                // Parses the TinyDB value read at the start, not the string just written to
                // SharedPreferences.
                rawMoneySaved = Double.parseDouble(SPmoneySavedString);
                int savedMoneyWith_neg = (rawMoneySaved < 0) ? -1 : ((rawMoneySaved == 0) ? 0 : 1);


                // The same currency name is copied into both the currencyName and currencyName_
                // keys.
                TinyDB.getInstance(ctx).putString("currencyName", currencyName_);

                TinyDB.getInstance(ctx).putString("currencyName_", currencyName_);

                //life gained code
                String totalCravingLifeGained = TinyDB.getInstance(ctx).getString("totalCravingLifeGained");
                if (totalCravingLifeGained.equals("")) {
                    totalCravingLifeGained = "0";
                }
                double totalLifeGainedCraving = Double.parseDouble(totalCravingLifeGained);
                // A negative stored total is clamped to zero so it cannot add to the life gained.
                if (totalLifeGainedCraving < 0) {
                    totalLifeGainedCraving = 0;
                }


                // The duration text is trimmed before parsing; for example, 56 cigarettes x 11 /
                // 60 gives about 10.27 hours.
                double hoursSaved = cigsAvoided * Double.valueOf(duration_.trim()) / 60;
                // Converts hours to milliseconds and subtracts the stored craving life total,
                // which must therefore be in milliseconds; for example, 10.27 hours is about
                // 36,960,000 ms.
                double lifeGainedMillis = (hoursSaved * 60 * 60 * 1000) - totalLifeGainedCraving;

                // Clamped at zero so the day count below can never be negative.
                if (lifeGainedMillis < 0) {
                    lifeGainedMillis = 0;

                }

                long time_saved_diff = (long) lifeGainedMillis;

                // Whole days of life gained; for example, 36,960,000 ms is 0 days, so no life
                // milestone is reached yet.
                long age_free_days = time_saved_diff / (24 * 60 * 60 * 1000);

                // Same 30-day month and 365-day year split as for the smoke-free days.
                long age_free_days_ = age_free_days % 30;
                long age_free_months = age_free_days / 30;
                long age_free_years = age_free_days / 365;
                long age_smoke_free_months = age_free_months % 12;


                // Stored as hours with two decimals, for example "10.27".
                String timeSaved = String.format(Locale.US, "%.2f", hoursSaved);
                sharedPrefs.edit().putString("SPtimeSavedString", timeSaved).apply();

                // Stores whole days as a double; it is read straight back below, so the life
                // ladder uses this run's value.
                TinyDB.getInstance(ctx).putDouble("lifeRegainedDays", age_free_days);


                ///life gained
                double lifeRegainedDays = TinyDB.getInstance(ctx).getDouble("lifeRegainedDays", 0.0);

                //get 1, 3, 7, 14, 30, 90, 180, 365, 1825 days
                double smoke_free_days = TinyDB.getInstance(ctx).getDouble("smokeFreeDays", 0.0);

                //get 20, 100 , 1000, 10000 cigs
                double SaveSmokedCig = TinyDB.getInstance(ctx).getDouble("saveSmokecig", 0.0);

                // Within each ladder the bands do not overlap, so each ladder posts at most once
                // per run. With three ladders, a run posts at most three times, and all of them
                // use id 1.
                if (SaveSmokedCig > 0) {
                    // The cast through long drops the fraction, so 56.9 becomes 56; any count
                    // below 20 posts nothing.
                    int save_smoke_ciggs = (int) (long) SaveSmokedCig;

                    // Every band posts the same message; a band only decides whether a post
                    // happens. Nothing records that a band was already reached, so each run whose
                    // count falls in a band posts again.
                    if (save_smoke_ciggs >= 20 && save_smoke_ciggs < 100) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_ciggs >= 100 && save_smoke_ciggs < 1000) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_ciggs >= 1000 && save_smoke_ciggs < 10000) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_ciggs >= 10000) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }

                }

                // The bands run without a gap from 1 upward. Since the stored value is a whole day
                // count, any positive value falls in exactly one band and causes a post.
                if (smoke_free_days > 0) {
                    //1, 3, 7, 14, 30, 90, 180, 365, 1825 days
                    long save_smoke_free_Days2 = (long) smoke_free_days;

                    if (save_smoke_free_Days2 >= 1 && save_smoke_free_Days2 < 3) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_free_Days2 >= 3 && save_smoke_free_Days2 < 7) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_free_Days2 >= 7 && save_smoke_free_Days2 < 14) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_free_Days2 >= 14 && save_smoke_free_Days2 < 30) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_free_Days2 >= 30 && save_smoke_free_Days2 < 90) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_free_Days2 >= 90 && save_smoke_free_Days2 < 180) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_free_Days2 >= 180 && save_smoke_free_Days2 < 365) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_free_Days2 >= (365) && save_smoke_free_Days2 < (1825)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (save_smoke_free_Days2 >= (1825)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }



                }

                // Uses the same day bands as the smoke-free ladder, applied to whole days of life
                // gained.
                if (lifeRegainedDays > 0) {
                    long life_regained_days = (long) lifeRegainedDays;

                    if (life_regained_days >= 1 && life_regained_days < 3) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (life_regained_days >= 3 && life_regained_days < 7) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (life_regained_days >= 7 && life_regained_days < 14) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (life_regained_days >= 14 && life_regained_days < 30) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (life_regained_days >= 30 && life_regained_days < 90) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (life_regained_days >= 90 && life_regained_days < 180) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (life_regained_days >= 180 && life_regained_days < 365) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (life_regained_days >= (365) && life_regained_days < (1825)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                    if (life_regained_days >= (1825)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationForOreo();
                        } else {
                            sendNotification();
                        }

                    }
                }

            }

        }


    }

    /**
     * Pre-API-26 notification with no channel; tapping it opens MainActivity. It reads ctx, so it
     * must run after onReceive has set that field.
     */
    public void sendNotification() {
        // the intent that is started when the notification is clicked
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx);
        notificationBuilder.setSmallIcon(R.mipmap.app_icon);
        Intent intent = new Intent(ctx, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
        notificationBuilder.setContentIntent(pendingIntent);
        // The app icon is decoded again into a bitmap on every call to serve as the large icon.
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.app_icon));
        notificationBuilder.setContentTitle("Quit Smoking");
        notificationBuilder.setContentText("Congratulation you have quit smoking");
        // Add as notification
        NotificationManager manager = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
        manager.notify(1, notificationBuilder.build());
    }


    /**
     * Creates channel-01 again on each call before posting. Alarm uses the same channel id and
     * notification id 1, so notifications from the two receivers replace each other.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void notificationForOreo() {

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name",
                NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, "channel-01")
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle("Quit Smoking")
                .setContentText("Congratulation you have quit smoking");
        Intent intent = new Intent(ctx, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and the task stack
        // gives the tap a back stack built from MainActivity.
        PendingIntent resultIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        mBuilder.setContentIntent(resultIntent);
        notificationManager.notify(1, mBuilder.build());

    }


}
