package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;

/**
 * Launcher: opens the main screen once the questionnaire has been completed, else the first
 * question screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag reads false, so a fresh install goes to the questionnaire.
        if (TinyDB.getInstance(this).getBoolean("isDataInserted")) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, AboutSmoking.class));
        }
        // This screen finishes, so back from the next screen leaves the app instead of returning
        // here.
        finish();
    }
}
