/*
 * Displays a notification message passed in the data extra, or a fixed congratulation text when
 * that extra is absent or empty. The Continue button opens SplashActivity and closes this screen.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class FcmNotification extends AppCompatActivity {
    TextView tv_continue, notf_text;
    String notfText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcm_notification);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        notf_text = (TextView) findViewById(R.id.notf_text);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            notfText = extras.getString("data");
        }

        if (notfText != null && !notfText.equals("")) {
            notf_text.setText(notfText);
        } else {
            notf_text.setText("Congratulations you have quit smoking!");
        }
        tv_continue.setOnClickListener(view -> {
            // finish removes this screen, so going back from the splash does not return here.
            startActivity(new Intent(FcmNotification.this, SplashActivity.class));
            finish();
        });
    }
}
