/*
 * Prefills two fields from the default preferences, saves them only when both are filled, and on
 * save, the back button or a back press starts MoneyActivity again and closes itself.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Edits the treat that MoneyActivity counts the savings towards ("goalTitle", "goalCosts"), then
 * returns to MoneyActivity, which closed itself when it opened this screen.
 */
public class SavingUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_up);
        final SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        final EditText et_goal_title = findViewById(R.id.et_goal_title);
        final EditText et_goal_cost = findViewById(R.id.et_goal_cost);
        // A missing value shows as an empty field.
        et_goal_title.setText(SP.getString("goalTitle", ""));
        et_goal_cost.setText(SP.getString("goalCosts", ""));

        findViewById(R.id.tv_save).setOnClickListener(view -> {
            String title = et_goal_title.getText().toString().trim();
            String cost = et_goal_cost.getText().toString().trim();
            // Both fields must be non-empty after trimming; the cost is stored as the text typed,
            // not parsed as a number.
            if (!title.equals("") && !cost.equals("")) {
                SP.edit().putString("goalTitle", title).putString("goalCosts", cost).apply();
                backToMoney();
            } else {
                Toast.makeText(this, "Please enter the value", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.iv_back_button).setOnClickListener(view -> backToMoney());
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same return path as the buttons.
        backToMoney();
    }

    /**
     * Starting MoneyActivity before finishing keeps the user from landing on whatever was below
     * this screen in the task.
     */
    private void backToMoney() {
        startActivity(new Intent(this, MoneyActivity.class));
        finish();
    }
}
