/*
 * Builds the tip list from a string array, saves it, and shows it in a vertical RecyclerView with
 * a back button that closes the screen.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.InsertTipsAdapter;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TipsListModel;

import java.util.ArrayList;

/**
 * Lists the tips for quitting and stores them under "tipsList", where the overview picks the
 * three tips it shows.
 */
public class QuitSmokingTips extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quit_smoking_tips);
        ArrayList<TipsListModel> tips = new ArrayList<>();
        for (String tip : getResources().getStringArray(R.array.quit_tips)) {
            // Every tip gets the same icon.
            tips.add(new TipsListModel(tip, R.drawable.ic_record_button));
        }
        // Written on each opening, replacing whatever list was stored before, so the saved list
        // matches the current string array.
        TinyDB.getInstance(this).putListObject("tipsList", tips);

        RecyclerView rc_tips = findViewById(R.id.rc_tips);
        rc_tips.setLayoutManager(new LinearLayoutManager(this));
        InsertTipsAdapter adapter = new InsertTipsAdapter();
        rc_tips.setAdapter(adapter);
        // The same list instance that was just stored is handed to the adapter.
        adapter.setData(tips);
        findViewById(R.id.iv_back_button).setOnClickListener(view -> finish());
    }
}
