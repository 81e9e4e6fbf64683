/*
 * Shows a live breakdown of the time since the quit time stored as "startTime", split into years,
 * months, weeks, days, hours, minutes and seconds that together make up the whole span. A Handler
 * first runs the update after 100 ms, and the runnable then reposts itself every second until
 * onDestroy removes its callbacks. The share icon hands the counter layout to Utils.getScreenShot.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SmokeFreeFragment extends Fragment {
    private SharedPreferences SP;
    private TextView tv_year_not_smoked, tv_month_not_smoked, tv_week_not_smoked, tv_days_not_smoked,
            tv_hours_not_smoked, tv_min_not_smoked, tv_seconds_not_smoked;
    private RelativeLayout rl_you_not_smoke;
    ImageView ivshareDetails;
    private Handler handler;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View quitfragment = inflater.inflate(R.layout.smokefreefragment, container, false);
        SP = PreferenceManager.getDefaultSharedPreferences(quitfragment.getContext());
        tv_year_not_smoked = (TextView) quitfragment.findViewById(R.id.tv_year_not_smoked);
        tv_month_not_smoked = (TextView) quitfragment.findViewById(R.id.tv_month_not_smoked);
        tv_week_not_smoked = (TextView) quitfragment.findViewById(R.id.tv_week_not_smoked);
        tv_seconds_not_smoked = (TextView) quitfragment.findViewById(R.id.tv_seconds_not_smoked);
        rl_you_not_smoke = (RelativeLayout) quitfragment.findViewById(R.id.rl_you_not_smoke);

        tv_days_not_smoked = (TextView) quitfragment.findViewById(R.id.tv_days_not_smoked);
        tv_hours_not_smoked = (TextView) quitfragment.findViewById(R.id.tv_hours_not_smoked);
        tv_min_not_smoked = (TextView) quitfragment.findViewById(R.id.tv_min_not_smoked);
        ivshareDetails = (ImageView) quitfragment.findViewById(R.id.ivshareDetails);
        ivshareDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getScreenShot(rl_you_not_smoke, getContext());
            }
        });
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reposting before the work queues the next tick even if this one stops early.
                handler.postDelayed(this, 1000);
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm s", Locale.getDefault());
                // The format and parse round trip truncates both times to whole seconds, so the
                // seconds counter steps cleanly. With no stored start time the default 0, the
                // epoch, is used.
                String time = simpleDateFormat.format(SP.getLong("startTime", 0));
                String curtime = simpleDateFormat.format(date.getTime());
                Date quitDate = null, curdate = null;
                try {
                    quitDate = simpleDateFormat.parse(time);
                    curdate = simpleDateFormat.parse(curtime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Nothing updates until now is after the quit time, so a future quit time leaves
                // the layout's initial text.
                if (curdate.getTime() > quitDate.getTime()) {
                    long diff = curdate.getTime() - quitDate.getTime();
                    // Seconds, minutes and hours are remainders within their larger unit, while
                    // days is the full count. For 90,061,000 ms this gives 1 second, 1 minute, 1
                    // hour and 1 day.
                    long seconds = (diff / 1000) % 60;
                    long minutes = ((diff / (1000 * 60)) % 60);
                    long hours = ((diff / (1000 * 60 * 60)) % 24);
                    long days = diff / (24 * 60 * 60 * 1000);
                    String daysString = Long.toString(days);
                    String hoursString = Long.toString(hours);
                    String minString = Long.toString(minutes);
                    // Months are taken as 30 days, years as 365 days and weeks as 7 days, each
                    // worked out from what the larger units leave. For 400 days this gives 1
                    // year, 35 / 30 = 1 month, 5 / 7 = 0 weeks and 5 days.
                    long month = days % 365 / 30;
                    // Years take whole 365-day blocks, so 730 days gives 2 and 729 gives 1.
                    long year = days / 365;
                    long weeks = days % 365 % 30 / 7;
                    // days is overwritten here, so this line must stay after month and weeks,
                    // which read the full day count.
                    days = days % 365 % 30 % 7;
                    tv_seconds_not_smoked.setText("" + seconds);
                    tv_min_not_smoked.setText("" + minString);
                    tv_days_not_smoked.setText("" + days);
                    tv_hours_not_smoked.setText("" + hoursString);
                    tv_month_not_smoked.setText("" + month);
                    tv_year_not_smoked.setText("" + year);
                    tv_week_not_smoked.setText("" + weeks);

                }

            }
        }, 100);
        return quitfragment;
    }

    @Override
    public void onDestroy() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
