/*
 * Runs two background loops while the service is started and turns stored quit-smoking figures
 * into progress values and notifications. Every ten minutes a self-reposting Handler runnable
 * reads the start time, daily cigarette count, cost, minutes per cigarette and craving totals from
 * SharedPreferences and TinyDB. It derives cigarettes not smoked, money saved, time saved,
 * smoke-free days and days of life regained, writes them back, and notifies when a value lies in a
 * milestone band or a health item has reached 100%. A java.util.Timer fires TimeDisplay every six
 * hours; it posts onto the same Handler and notifies when the days since a stored achievement date
 * are 1 to 7. Both loops share the Handler, the calendar field and SP, which onCreate must set
 * before the first tick, and onDestroy stops both.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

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
import java.util.Timer;
import java.util.TimerTask;

/**
 * A started, not bound, service: all work is begun from onStartCommand and the notification
 * helpers at the bottom are called by both loops.
 */
public class MyService extends Service {
    /**
     * Fixed-rate period of the TimeDisplay task; onStart schedules the first run with no delay, so
     * the first check happens as soon as the service starts.
     */
    public static final int TIME_DISPLAY_PERIOD = 21600000; //6 hours in milli seconds
    /**
     * Used both as the first delay and as the repost interval, so the first tally runs ten minutes
     * after a start rather than at once.
     */
    final int tickDelay = 10 * 60 * 1000; //10 minutes
    /**
     * Reloaded from TinyDB key totalPulseRateList on every tick; entries whose percentage reaches
     * 100 and whose id is p4 through p13 raise a notification.
     */
    ArrayList<TotalPercentageModel> healthPerc;
    /**
     * Raw strings for TinyDB keys cig and duration, overwritten on each tick before use; an empty
     * cig value is replaced by "0" in place.
     */
    String total_cig_in_day_, duration_;
    /**
     * Written by both the ten-minute tick and TimeDisplay; both run on the Handler's thread, so
     * they never touch it at the same time.
     */
    Calendar calendar;
    /**
     * Default SharedPreferences of the app, holding startTime, costs and cig as inputs and
     * SPcigSavedString, SPmoneySavedString and SPtimeSavedString as outputs.
     */
    private SharedPreferences SP;

    /**
     * Created while the service object is constructed, so it posts to the main thread's looper;
     * the tick and the runnable posted by TimeDisplay therefore run one after the other, never in
     * parallel.
     */
    private Handler mHandler = new Handler();   // Handler for scheduling some task
    /**
     * Null until the first start; every start replaces it, because a cancelled Timer cannot take
     * new tasks.
     */
    private Timer mTimer = null;    // Timer for the periodic TimeDisplay task
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The tick reads SP without a null check, so this must have run first; the Android
        // lifecycle calls onCreate before any onStartCommand.
        SP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Ends the ten-minute loop and the six-hour timer with the service.
        mHandler.removeCallbacksAndMessages(null);
        // Null when the service is destroyed before any start reached onStart.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * This does not override Service.onStart(Intent, int) because the parameter list differs, so
     * onStartCommand calls it to start the six-hour timer.
     */
    public void onStart(Context context, Intent intent, int startid) {
        // Cancelling the old timer stops its pending TimeDisplay runs, so repeated starts never
        // leave two six-hour schedules alive.
        if( mTimer != null ) {
            mTimer.cancel();
            // A fresh Timer is needed since scheduling on a cancelled Timer throws
            // IllegalStateException.
            mTimer = new Timer();
        } else {
            // recreate new
            mTimer = new Timer();
        }

        // schedule task
        mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, TIME_DISPLAY_PERIOD);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each call to onStartCommand replaces the self-reposting chain of the start before, so
        // one ten-minute loop runs.
        mHandler.removeCallbacksAndMessages(null);
        // The context, intent and start id are passed along but onStart does not use them; only
        // the timer reset and reschedule matter.
        onStart(getApplicationContext(), intent, startId);
        // Anonymous runnable holding the whole ten-minute tally; it is posted once here and then
        // keeps itself going.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reposting before the work keeps ticks about ten minutes apart from start to
                // start, however long the calculation takes; removeCallbacksAndMessages in
                // onStartCommand or onDestroy breaks the chain.
                mHandler.postDelayed(this, tickDelay);

                calendar = Calendar.getInstance();

                // Read before this tick writes a new value, so previousMoneySaved further down
                // reflects the previous tick's saved money.
                String SPmoneySavedString = TinyDB.getInstance(getApplicationContext()).getString("SPmoneySavedString");
                // If the stored list is empty the health-percentage check near the end of the tick
                // is skipped.
                healthPerc = TinyDB.getInstance(getApplicationContext()).getListObject("totalPulseRateList", TotalPercentageModel.class);
                total_cig_in_day_ = TinyDB.getInstance(getApplicationContext()).getString("cig");
                duration_ = TinyDB.getInstance(getApplicationContext()).getString("duration");


                Date fromVal = new Date();

                // Formatting and then parsing with this pattern drops milliseconds, so both times
                // are compared at whole-second resolution, e.g. 12:30:45.678 becomes 12:30:45.000.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm s", Locale.getDefault());

                // startTime is epoch milliseconds in SP; with no value stored the default 0 gives
                // the epoch, so the elapsed time becomes the whole time since then.
                String fromDate = format.format(SP.getLong("startTime", 0));
                String toDate = format.format(fromVal);

                Date sdf_fromDate = null, sdf_toDate = null, sdf_curDate = null;

                String currencyName_ = TinyDB.getInstance(getApplicationContext()).getString("currencyName_");


                try {
                    sdf_fromDate = format.parse(fromDate);
                    // The current date and the end date are parsed from the same string, so they
                    // always hold the same instant.
                    sdf_curDate = format.parse(toDate);
                    sdf_toDate = format.parse(toDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // The tally runs only when the current second is strictly after the start second;
                // a start time equal to or later than now skips the whole tick until the next one.
                if (sdf_toDate.getTime() > sdf_fromDate.getTime()) {
                    // Example: a diff of 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second
                    // in the split below.
                    long diff = sdf_curDate.getTime() - sdf_fromDate.getTime();

                    long seconds = diff / 1000 % 60;
                    long minutes = diff / (60 * 1000) % 60;
                    long hours = diff / (60 * 60 * 1000) % 24;
                    long days = diff / (24 * 60 * 60 * 1000);

                    // Cigarettes already smoked during cravings, subtracted from the cigarettes
                    // that would have been smoked; an empty value counts as zero.
                    String totalSmokedCraving = TinyDB.getInstance(getApplicationContext()).getString("totalSmokedCraving");

                    if (totalSmokedCraving.equals("")) {
                        totalSmokedCraving = "0";
                    }
                    double totalSmokedCravings = Double.parseDouble(totalSmokedCraving);

                    if (total_cig_in_day_.equals("")) {
                        total_cig_in_day_ = "0";
                    }
                    // Parsed with Long.parseLong, so the daily count must be a whole number; a
                    // value of 0 makes the interval below Infinity and totalCig 0.
                    double cigInday = (double) Long.parseLong(total_cig_in_day_);

                    // milliseconds between two cigarettes at the daily rate
                    double smokedTimeMilli = (8.64e+7) / cigInday;
                    // Example: 20 a day gives one cigarette per 4,320,000 ms (72 minutes); after
                    // two days, 172,800,000 ms, totalCig is 40.
                    double totalCig = (double) diff / smokedTimeMilli;
                    // Locale.US keeps a '.' decimal separator, so the Double.parseDouble calls on
                    // this string later in the tick, and any later reads, parse it; the value goes
                    // negative when more cigarettes were smoked during cravings than the rate
                    // predicts.
                    String result = String.format(Locale.US, "%.2f", totalCig - totalSmokedCravings);

                    SP.edit().putString("SPcigSavedString", result).apply();

                    double newData_smoke = Double.parseDouble(result);

                    // Stored as a double so the milestone check further down can read it back from
                    // TinyDB.
                    TinyDB.getInstance(getApplicationContext()).putDouble("saveSmokecig", newData_smoke);

                    long remainingDays = days % 30;
                    long months = days / 30;

                    long years = days / 365;
                    months %= 12;

                    long totalDays = days;


                    String tag = null;

                    // Whole days since the start, read back later for the smoke-free milestone
                    // bands.
                    TinyDB.getInstance(getApplicationContext()).putDouble("smokeFreeDays", totalDays);

                    if (Double.parseDouble(SP.getString("SPcigSavedString", "0")) < 0) {
                        tag = "negative";
                    } else if (Double.parseDouble(SP.getString("SPcigSavedString", "0")) == 0) {
                        tag = "zero";
                    } else {
                        tag = "positive";
                    }

                    tag = "positive";

                    // Count of resisted cravings; it is what gets stored under totalPercHealth
                    // when a health item completes.
                    int cravingResisted = TinyDB.getInstance(getApplicationContext()).getInt("cravingResisted");

                    String tag_1 = null;

                    // costs is the price of one cigarette and cig the daily count, both from SP;
                    // empty strings become 0.0 so the multiplication yields zero instead of a
                    // parse error.
                    String costs = SP.getString("costs", "0");
                    String cigPerDay = SP.getString("cig", "0");
                    if (costs.equals("")) {
                        costs = "0.0";
                    }
                    if (cigPerDay.equals("")) {
                        cigPerDay = "0.0";
                    }
                    // A year's cost at the current habit, e.g. 0.5 per cigarette times 20 a day
                    // times 365 gives 3650.
                    double moneyCalculate = Double.parseDouble(costs) * Double.parseDouble(cigPerDay) * 365;

                    double costPerCig = Double.parseDouble(costs);
                    double cigSaved = Double.parseDouble(result);

                    String totalCraving = TinyDB.getInstance(getApplicationContext()).getString("totalCraving");

                    if (totalCraving.equals("")) {
                        totalCraving = "0.0";
                    }
                    // Money recorded against cravings, subtracted from the amount saved.
                    double moneyCraving = Double.parseDouble(totalCraving);
                    String moneySpent = String.valueOf(moneyCalculate - moneyCraving);

                    // Example: a price of 0.5 and 40 cigarettes saved give 20.0; with 5 spent on
                    // cravings the stored saving is "15.00".
                    double totalSaveRs = costPerCig * cigSaved;
                    double remainingSave = totalSaveRs - moneyCraving;
                    String moneySaved = String.format(Locale.US, "%.2f", remainingSave);

                    SP.edit().putString("SPmoneySavedString", moneySaved).apply();

                    // Clears the craving-added flag after the saving has been recomputed, so it
                    // reads false once a tick has run.
                    if (TinyDB.getInstance(getApplicationContext()).getBoolean("isCravingAdded") == true) {
                        TinyDB.getInstance(getApplicationContext()).putBoolean("isCravingAdded", false);
                    }


                    // Parses the value read at the start of the tick; nothing stored yet counts as 0.
                    if (SPmoneySavedString.equals("")) {
                        SPmoneySavedString = "0";
                    }
                    double previousMoneySaved = Double.parseDouble(SPmoneySavedString);
                    if (previousMoneySaved < 0) {
                        tag_1 = "negative";
                    } else if (previousMoneySaved == 0) {
                        tag_1 = "zero";
                    } else {
                        tag_1 = "positive";
                    }

                    tag_1 = "positive";

                    // The currency name is copied under a second key so readers of either
                    // currencyName or currencyName_ see the same value.
                    TinyDB.getInstance(getApplicationContext()).putString("currencyName", currencyName_);
                    TinyDB.getInstance(getApplicationContext()).putString("currencyName_", currencyName_);

                    String totalCravingLifeGained = TinyDB.getInstance(getApplicationContext()).getString("totalCravingLifeGained");
                    if (totalCravingLifeGained.equals("")) {
                        totalCravingLifeGained = "0";
                    }

                    // Measured in milliseconds, since it is subtracted from the regained time
                    // below; negative values are clamped to zero so they cannot increase the
                    // result.
                    double cravingLifeGained = Double.parseDouble(totalCravingLifeGained);

                    if (cravingLifeGained < 0) {
                        cravingLifeGained = Double.parseDouble("0");
                    }

                    // duration holds minutes per cigarette; trimming lets surrounding spaces still
                    // parse as a number.
                    String time_ = duration_.trim();

                    // Example: 40 cigarettes at 6 minutes each save 240 minutes, stored as "4.00"
                    // hours.
                    double minutesSaved = cigSaved * Double.valueOf(time_);
                    double newTime = minutesSaved / 60;
                    String result_timeSaved = String.format(Locale.US, "%.2f", newTime);

                    SP.edit().putString("SPtimeSavedString", result_timeSaved).apply();

                    // Hours are turned back into milliseconds, e.g. 4 hours is 14,400,000 ms,
                    // before the craving time is removed; a result below zero is clamped to zero.
                    double lifeRegained = (newTime * 60 * 60 * 1000) - cravingLifeGained;

                    if (lifeRegained < 0) {
                        lifeRegained = 0;
                    }
                    // Whole days only: 14,400,000 ms gives 0, and at least 86,400,000 ms is needed
                    // for a value of 1.
                    long daysLR = (long) (lifeRegained / 86400000);
                    long remainingDaysLR = daysLR % 30;
                    long monthsLR = daysLR / 30;

                    long yearsLR = daysLR / 365;
                    monthsLR %= 12;

                    // Written and then read back with the other two tallies, so the three
                    // milestone checks below work from the values just stored.
                    TinyDB.getInstance(getApplicationContext()).putDouble("lifeRegainedDays", (double) daysLR);

                    double lifeRegainedDays = TinyDB.getInstance(getApplicationContext()).getDouble("lifeRegainedDays", 0);
                    double smokeFreeDays = TinyDB.getInstance(getApplicationContext()).getDouble("smokeFreeDays", 0);
                    double saveSmokecig = TinyDB.getInstance(getApplicationContext()).getDouble("saveSmokecig", 0);

                    // Values below 20 raise nothing; the four bands that follow are contiguous
                    // from 20 upward and all raise the same notification, so any count of 20 or
                    // more notifies on every tick.
                    if (saveSmokecig > 0) {
                        // The cast truncates, e.g. 99.9 cigarettes count as 99 and fall in the
                        // first band.
                        int savedCig = (int) (long) saveSmokecig;

                        if (savedCig >= 20 && savedCig < 100) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (savedCig >= 100 && savedCig < 1000) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (savedCig >= 1000 && savedCig < 10_000) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }


                        if (savedCig >= 10_000) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                    }

                    // smokeFreeDays is a whole number, so this means at least one day; the bands
                    // from 1 to 1825 and above are contiguous, so every smoke-free day count
                    // notifies each tick.
                    if (smokeFreeDays > 0) {

                        if (smokeFreeDays >= 1 && smokeFreeDays < 3) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (smokeFreeDays >= 3 && smokeFreeDays < 7) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (smokeFreeDays >= 7 && smokeFreeDays < 14) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (smokeFreeDays >= 14 && smokeFreeDays < 30) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (smokeFreeDays >= 30 && smokeFreeDays < 90) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (smokeFreeDays >= 90 && smokeFreeDays < 180) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (smokeFreeDays >= 180 && smokeFreeDays < 365) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (smokeFreeDays >= 365 && smokeFreeDays < 1825) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (smokeFreeDays >= 1825) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                    }

                    // Same banding as the smoke-free days, applied to whole days of life regained;
                    // zero days raises nothing.
                    if (lifeRegainedDays > 0) {

                        if (lifeRegainedDays >= 1 && lifeRegainedDays < 3) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (lifeRegainedDays >= 3 && lifeRegainedDays < 7) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (lifeRegainedDays >= 7 && lifeRegainedDays < 14) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (lifeRegainedDays >= 14 && lifeRegainedDays < 30) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (lifeRegainedDays >= 30 && lifeRegainedDays < 90) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (lifeRegainedDays >= 90 && lifeRegainedDays < 180) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (lifeRegainedDays >= 180 && lifeRegainedDays < 365) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (lifeRegainedDays >= 365 && lifeRegainedDays < 1825) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                        if (lifeRegainedDays >= 1825) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                            } else {
                                sendNotification();
                            }
                        }

                    }

                    // Each completed health item raises its own notification, but all share
                    // notification id 1, so only the latest stays visible.
                    if (healthPerc.size() > 0) {

                        for (TotalPercentageModel item : healthPerc) {

                            // Percentages are stored as strings and truncated after parsing, so
                            // "99.9" counts as 99 and does not complete an item.
                            int perc = (int) Double.parseDouble(item.getPercentage());
                            String earnedPerc = item.getId();

                            // Only ids p4 through p13 are checked; other ids never notify even at
                            // 100%, and each completed one overwrites totalPercHealth with the
                            // same resisted-craving count.
                            if (perc >= 100 && earnedPerc.equals("p4")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                            if (perc >= 100 && earnedPerc.equals("p5")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                            if (perc >= 100 && earnedPerc.equals("p6")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                            if (perc >= 100 && earnedPerc.equals("p7")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                            if (perc >= 100 && earnedPerc.equals("p8")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                            if (perc >= 100 && earnedPerc.equals("p9")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                            if (perc >= 100 && earnedPerc.equals("p10")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                            if (perc >= 100 && earnedPerc.equals("p11")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                            if (perc >= 100 && earnedPerc.equals("p12")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                            if (perc >= 100 && earnedPerc.equals("p13")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationForOreo();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                } else {
                                    sendNotification();
                                    TinyDB.getInstance(getApplicationContext()).putString("totalPercHealth", String.valueOf(cravingResisted));
                                }
                            }

                        }
                    }

                }
            }
        }, tickDelay); // every 10 minutes

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method does not read.
        return START_STICKY;
    }

    /**
     * Runs on the Timer's own background thread, so it only posts a runnable; the TinyDB writes,
     * notifications and Toast then happen on the Handler's thread, which has the looper a Toast
     * needs.
     */
    class TimeDisplay extends TimerTask {
        @Override
        public void run() {
            // hand the work over to the handler's thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    calendar = Calendar.getInstance();

                    Date curDate = null, registerDate = null;
                    // The stored achievement date must be in the same pattern and default locale
                    // as the format below; an empty or different string makes parse throw
                    // ParseException, which skips the day checks.
                    String startAchievementDate = TinyDB.getInstance(getApplicationContext()).getString("startAchievementDate");

                    // Formatting then parsing the current time with this pattern drops seconds, so
                    // both dates are compared at minute resolution.
                    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.getDefault());
                    String dateString = format.format(calendar.getTime());

                    try {
                        curDate = format.parse(dateString);
                        registerDate = format.parse(startAchievementDate);

                        long elapsedTime = curDate.getTime() - registerDate.getTime();

                        // Integer division keeps whole days, e.g. 36 hours gives 1; with a
                        // six-hour period the same day value can match on up to four runs.
                        long elapsedDays = elapsedTime / (24 * 60 * 60 * 1000);

                        // Only elapsed days of exactly 1 through 7 notify and record totalDays;
                        // from day 8 on these checks do nothing.
                        if (elapsedDays == 1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            } else {
                                sendNotification();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            }
                        }

                        if (elapsedDays == 2) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            } else {
                                sendNotification();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            }
                        }

                        if (elapsedDays == 3) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            } else {
                                sendNotification();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            }
                        }

                        if (elapsedDays == 4) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            } else {
                                sendNotification();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            }
                        }

                        if (elapsedDays == 5) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            } else {
                                sendNotification();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            }
                        }

                        if (elapsedDays == 6) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            } else {
                                sendNotification();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            }
                        }

                        if (elapsedDays == 7) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationForOreo();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            } else {
                                sendNotification();
                                TinyDB.getInstance(getApplicationContext()).putString("totalDays",String.valueOf(elapsedDays));
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Shown after every run, including runs where the date could not be parsed.
                    Toast.makeText(MyService.this, "Service is running", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Notification path for API levels below 26, where no channel is needed, so the builder is
     * made without a channel id.
     */
    public void sendNotification() {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext());
        mBuilder.setSmallIcon(R.mipmap.app_icon);
        // Tapping this notification opens a web page through ACTION_VIEW rather than the app; the
        // Oreo path opens MainActivity instead.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/"));
        // Request code 0 and no flags, so every call refers to the same PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
        mBuilder.setContentIntent(pIntent);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setContentTitle("Quit Smoking");
        mBuilder.setContentText("Congratulation you have quit smoking");

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 1 is shared with notificationForOreo, so each new notification replaces the one
        // already shown instead of stacking.
        mNotificationManager.notify(1, mBuilder.build());

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void notificationForOreo() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String chanId = "channel-01";
        String chanTitle = "Channel Name";
        String message = "Congratulation you have quit smoking";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel notificationChannel = new NotificationChannel(chanId, chanTitle, importance);

        // Creating a channel whose id already exists does not add a second one, so calling this on
        // every notification keeps a single channel.
        notificationManager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), chanId)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle("Quit Smoking")
                .setContentText(message);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // The tap opens the main screen.
        stackBuilder.addNextIntent(new Intent(getApplicationContext(), MainActivity.class));

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and refresh the same
        // PendingIntent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        // Same id 1 as the pre-Oreo path, so successive milestone notifications replace each
        // other.
        notificationManager.notify(1, mBuilder.build());
    }
}
