/*
 * Shows live counters of how long ago the quit time stored as "startTime" was, each one a total in
 * its own unit rather than a remainder. A Handler first runs the update after 100 ms, and the
 * runnable then reposts itself every second until onDestroy removes its callbacks. The share icon
 * passes the counter layout to Utils.getScreenShot.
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

public class SameAsSmokeFree extends Fragment {

    private SharedPreferences SP;
    private TextView tv_days_not_smoked, tv_hours_not_smoked, tv_minutes_not_smoked, tv_seconds_not_smoked;
    private RelativeLayout rl_you_not_smoke;
    ImageView ivshareDetails;
    private Handler handler;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sameassmokefree, container, false);
        SP = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tv_days_not_smoked = (TextView) view.findViewById(R.id.tv_days_not_smoked);
        tv_hours_not_smoked = (TextView) view.findViewById(R.id.tv_hours_not_smoked);
        tv_minutes_not_smoked = (TextView) view.findViewById(R.id.tv_minutes_not_smoked);
        tv_seconds_not_smoked = (TextView) view.findViewById(R.id.tv_seconds_not_smoked);
        rl_you_not_smoke = (RelativeLayout) view.findViewById(R.id.rl_you_not_smoke);
        ivshareDetails = (ImageView) view.findViewById(R.id.ivshareDetails);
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
                // The format and parse round trip truncates both times to whole seconds. With no
                // stored start time the default 0, the epoch, is used.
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
                    // Every unit is a full total: 90,061,000 ms (1 day, 1 hour, 1 minute, 1
                    // second) shows 1 day, 25 hours, 1,501 minutes and 90,061 seconds.
                    long seconds = diff / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    long days = diff / (24 * 60 * 60 * 1000);
                    tv_days_not_smoked.setText("" + days);
                    tv_hours_not_smoked.setText("" + hours);
                    tv_minutes_not_smoked.setText("" + minutes);
                    tv_seconds_not_smoked.setText("" + seconds);
                }

            }
        }, 100);
        return view;
    }

    @Override
    public void onDestroy() {
        // Removing every pending message stops the ticking runnable from updating this fragment's
        // views after it is gone.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
