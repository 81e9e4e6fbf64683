/*
 * Shows a ViewPager whose pages come from CustomPagerAdapter, plus a back button that closes the
 * screen.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.CustomPagerAdapter;

/**
 * The time since quitting, on two pages: split into parts, and as running totals.
 */
public class TimeNotSmoked extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_not_smoked);
        ViewPager viewPager = findViewById(R.id.pager);
        // Passing the support fragment manager lets the adapter add its page fragments to this
        // activity.
        viewPager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.iv_back_button).setOnClickListener(view -> finish());
    }
}
