/*
 * Lets the user log a craving or edit an earlier one, storing each entry as a
 * CravingAddedListModel in the TinyDB list under "cravingList" and keeping running totals as
 * TinyDB strings. onCreate wires four spinners, a comment box and a seek bar. When the intent
 * extras carry editCraving 111, it preloads the entry whose unique ID matches "uniqID" and shows
 * the save button instead of the add button. Both buttons check the spinner text, update the
 * totals for smoked entries, write the list back, post UpdateCravingList and UpdateCravingResisted
 * on the RX event bus, and close the screen. Banner and interstitial ads load alongside the form,
 * and touches outside a focused text field hide the keyboard.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.UpdateCravingList;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.UpdateCravingResisted;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RXEventBusUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Form state lives in these fields and is shared by the click handlers. Spinner positions for new
 * entries travel through TinyDB keys rather than through the fields.
 */
public class AddCravingActivity extends AppCompatActivity {

    /**
     * Gate read by the interstitial load listeners: clickType starts at START, and an ad that
     * loads while the window has focus sets it to NONE 2.5 seconds later.
     */
    enum ClickType {
        BACK,START,NONE
    }
    private Spinner sp_select_yes_no_smoke,sp_select_feeling,sp_select_doing, sp_select_you_with;
    private ImageView iv_back_button;
    private TextView tv_add_craving,tv_hint_to_add_list,tv_hint_to_add_list_save, tv_save_craving;
    private EditText et_add_comment;
    /**
     * Display text of each spinner's selected item plus the comment text, captured when a button
     * is clicked and compared against the placeholder "Please select".
     */
    String did_you_smoke, hows_feeling, doing, you_with, comments;
    TextView tv_seekbar_val;
    private SeekBar seekBar1;
    /**
     * Spinner positions kept as strings by the first selection listeners; seekBarValue mirrors the
     * seek bar progress that is also written to TinyDB under "seekbarVal".
     */
    String seekBarValue, feeling_, youWith_, doing_, seekbaSavedVal, did_u_smoke;
    AdView mAdView;
    int icon;
    /**
     * resisted_notresisted is the status text written into an entry, either "Smoked" or "Resisted
     * Smoking". editedResisted is the status the edited entry had before, and it decides whether
     * the totals move.
     */
    String resisted_notresisted, editedResisted;
    ArrayList<CravingAddedListModel> cravingAddedListModels;
    /**
     * Scratch results of the total updates: each is recomputed from TinyDB and written straight
     * back, so they carry nothing between clicks. seek, didusmoke, feeling, doings and youwith
     * hold the edited entry's stored values and stay 0 if no entry matched.
     */
    int totalCraving =0, seek, didusmoke, feeling, doings, youwith, prog, totalLifegainedCraving=0, totalSmoked=0;
    String notes;

    /**
     * Starts at START so that the first interstitial load can arm the delayed switch to NONE.
     */
    ClickType clickType = ClickType.START;
    InterstitialAd mInterstitialAd, mInterstitialAdSettings;

    /**
     * Starts with an empty list so the field is never null before a handler reloads it from
     * TinyDB.
     */
    public AddCravingActivity() {
        cravingAddedListModels = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_craving);

        seekBar1 = findViewById(R.id.seekBar1);
        // A SeekBar is a ProgressBar, so its progress drawable can be tinted; MULTIPLY blends
        // colorGreen into the drawable's existing colors.
        ProgressBar progressBar = (ProgressBar) seekBar1;
        progressBar.getProgressDrawable().setColorFilter(new
                PorterDuffColorFilter(getResources().getColor(R.color.colorGreen), PorterDuff.Mode.MULTIPLY));
        iv_back_button = findViewById(R.id.iv_back_button);
        sp_select_yes_no_smoke = findViewById(R.id.sp_select_yes_no_smoke);
        sp_select_feeling = findViewById(R.id.sp_select_feeling);
        sp_select_doing = findViewById(R.id.sp_select_doing);
        sp_select_you_with = findViewById(R.id.sp_select_you_with);
        tv_hint_to_add_list = findViewById(R.id.tv_hint_to_add_list);
        et_add_comment = findViewById(R.id.et_add_comment);
        tv_seekbar_val = findViewById(R.id.tv_seekbar_val);
        // Both interstitials start loading here, and each one replaces itself with a fresh
        // instance when closed.
        mInterstitialAd = newInterstitialAd();
        mInterstitialAdSettings = newInterstitialAdSettings();
        tv_hint_to_add_list_save = findViewById(R.id.tv_hint_to_add_list_save);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        // The banner is made visible only after an ad has loaded, only while it is still GONE, and
        // only when TinyDB's "is_premium" flag is false; otherwise it stays as the layout left it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mAdView.getVisibility() == View.GONE) {
                    if (!TinyDB.getInstance(AddCravingActivity.this).getBoolean("is_premium")) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mAdView.loadAd(adRequestBanner);

        // Each spinner shows a string-array resource. The save and add handlers compare the
        // selected item's text with "Please select" and "Yes", so the arrays must contain those
        // exact strings for the checks and the smoked branch to work.
        final ArrayAdapter<CharSequence> adapterListSmoke = ArrayAdapter.createFromResource(this,
                R.array.listSmoke_yes_no, android.R.layout.simple_spinner_item);
        adapterListSmoke.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_select_yes_no_smoke.setAdapter(adapterListSmoke);
        sp_select_yes_no_smoke.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                did_u_smoke = String.valueOf(pos);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final ArrayAdapter<CharSequence> adapterListFeelings = ArrayAdapter.createFromResource(this,
                R.array.listfeeling, android.R.layout.simple_spinner_item);
        adapterListFeelings.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_select_feeling.setAdapter(adapterListFeelings);
        sp_select_feeling.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                feeling_ = String.valueOf(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final ArrayAdapter<CharSequence> adapterListDoing = ArrayAdapter.createFromResource(this,
                R.array.list_doing, android.R.layout.simple_spinner_item);
        adapterListDoing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_select_doing.setAdapter(adapterListDoing);
        sp_select_doing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                doing_ = String.valueOf(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final ArrayAdapter<CharSequence> adapterListYouWith = ArrayAdapter.createFromResource(this,
                R.array.list_you_with, android.R.layout.simple_spinner_item);
        adapterListYouWith.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_select_you_with.setAdapter(adapterListYouWith);
        sp_select_you_with.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                youWith_ = String.valueOf(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //If activity open to edit craving
        if (getIntent().getExtras()!=null){
            // Extras alone do not put the screen in edit mode: only editCraving 111 does, and any
            // other value leaves the plain add form.
            int editCraving = getIntent().getExtras().getInt("editCraving");
            String updatedCravingUniqueID = getIntent().getExtras().getString("uniqID");

            if (editCraving == 111){
                // Loads the whole list and copies the first entry whose unique ID equals uniqID
                // into the fields. If none matches, the spinners go to position 0, notes stays
                // null and the seek bar shows 0.
                cravingAddedListModels = TinyDB.getInstance(this).getListObject("cravingList", CravingAddedListModel.class);
                for (CravingAddedListModel cravingAddedListModel : cravingAddedListModels) {
                    if (cravingAddedListModel.getUniqueID().equals(updatedCravingUniqueID)) {
                        didusmoke = cravingAddedListModel.getYes_noSpinnerID();
                        editedResisted = cravingAddedListModel.getResisted_notresisted();
                        feeling = cravingAddedListModel.getFeelingID();
                        doings = cravingAddedListModel.getDoingID();
                        youwith = cravingAddedListModel.getYouWithID();
                        notes = cravingAddedListModel.getComments();
                        seek = cravingAddedListModel.getSeekbar();
                        break;
                    }
                }

                // Swaps the buttons so the save handler below, not the add handler, is the one the
                // user can reach.
                tv_hint_to_add_list_save.setVisibility(View.VISIBLE);
                tv_hint_to_add_list.setVisibility(View.GONE);
                sp_select_yes_no_smoke.setSelection(didusmoke);
                sp_select_feeling.setSelection(feeling);
                sp_select_doing.setSelection(doings);
                sp_select_you_with.setSelection(youwith);
                et_add_comment.setText(notes);
                // The seek bar listener is attached only at the end of onCreate, so the percentage
                // label is set here by hand; for example, seek 40 shows "40%".
                tv_seekbar_val.setText(seek + "%");
                seekBar1.setProgress(seek);
                seekBar1.setProgress(seek);


                // Save handler for edit mode. It reapplies the form to the matching entry and,
                // when the smoked or resisted status flips, moves the totals to match.
                tv_hint_to_add_list_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getSelectedItem is the array text shown in the spinner, not its
                        // position, so the checks below depend on the resource wording.
                        did_you_smoke = sp_select_yes_no_smoke.getSelectedItem().toString();
                        hows_feeling = sp_select_feeling.getSelectedItem().toString();
                        doing = sp_select_doing.getSelectedItem().toString();
                        you_with = sp_select_you_with.getSelectedItem().toString();
                        comments = et_add_comment.getText().toString();

                        // Each of the four spinners must have left the placeholder. If any one is
                        // still on "Please select", the same toast is shown and nothing is
                        // written.
                        if (!did_you_smoke.equals("Please select")) {
                            if (!hows_feeling.equals("Please select")) {
                                if (!doing.equals("Please select")) {
                                    if (!you_with.equals("Please select")) {

                                        // The last submitted answers are also kept as single
                                        // TinyDB strings, apart from the list.
                                        TinyDB.getInstance(AddCravingActivity.this).putString("didYouSmoke", did_you_smoke);
                                        TinyDB.getInstance(AddCravingActivity.this).putString("feeling", hows_feeling);
                                        TinyDB.getInstance(AddCravingActivity.this).putString("doing", doing);
                                        TinyDB.getInstance(AddCravingActivity.this).putString("youWith", you_with);
                                        TinyDB.getInstance(AddCravingActivity.this).putString("notes", comments);

                                        Date date = Calendar.getInstance().getTime();
                                        // Formats the current time in the device locale as
                                        // abbreviated month, comma, day, year and 24-hour time.
                                        // This string becomes the entry's shown date.
                                        SimpleDateFormat sdf = new SimpleDateFormat("MMM, d yyyy HH:mm", Locale.getDefault());
                                        String strDate = sdf.format(date);
                                        TinyDB.getInstance(AddCravingActivity.this).putString("dateTime", strDate);

                                        // Smoked now. The totals change only when the entry was
                                        // not already "Smoked", so saving a smoked entry twice
                                        // does not count it twice.
                                        if (did_you_smoke.equals("Yes")) {

                                            icon = R.drawable.ic_arrow_back_black;
                                            resisted_notresisted = "Smoked";

                                            // Only an entry that was resisted before adds
                                            // its cigarette to the totals.
                                            if (!"Smoked".equals(editedResisted)) {
                                                // "duration" and "cig" have no empty-string
                                                // fallback. They must hold integer strings, or
                                                // Integer.parseInt throws NumberFormatException and
                                                // the list is not written.
                                                String durationStr = TinyDB.getInstance(AddCravingActivity.this).getString("duration");
                                                String lifeGained = TinyDB.getInstance(AddCravingActivity.this).getString("totalCravingLifeGained");
                                                // A missing total reads back as "", which is treated
                                                // as 0 before parsing.
                                                if (lifeGained.equals("")){
                                                    lifeGained = "0";
                                                }
                                                // For example, with a stored total of "30" and
                                                // duration "11", the new total is "41"; with a
                                                // stored "" it becomes "11".
                                                totalLifegainedCraving = Integer.parseInt(lifeGained) + Integer.parseInt(durationStr);
                                                TinyDB.getInstance(AddCravingActivity.this).putString("totalCravingLifeGained", String.valueOf(totalLifegainedCraving));

                                                String totalSmokedcig = TinyDB.getInstance(AddCravingActivity.this).getString("totalSmokedCraving");
                                                if (totalSmokedcig.equals("")){
                                                    totalSmokedcig = "0";
                                                }
                                                // Turning a resisted entry into a smoked one moves
                                                // the smoked count up by one; the resisted branch
                                                // moves it back down.
                                                totalSmoked = Integer.parseInt(totalSmokedcig) + 1;
                                                TinyDB.getInstance(AddCravingActivity.this).putString("totalSmokedCraving", String.valueOf(totalSmoked));


                                                String dailyCig = TinyDB.getInstance(AddCravingActivity.this).getString("cig");
                                                String totalCraving1 = TinyDB.getInstance(AddCravingActivity.this).getString("totalCraving");
                                                if (totalCraving1.equals("")){
                                                    totalCraving1 = "0";
                                                }
                                                // Adds one day's count from "cig" to totalCraving; a
                                                // total of 20 with cig 10 gives 30.
                                                totalCraving = Integer.parseInt(totalCraving1) + Integer.parseInt(dailyCig);
                                                TinyDB.getInstance(AddCravingActivity.this).putString("totalCraving", String.valueOf(totalCraving));
                                            }

                                        } else {
                                            // Resisted now. The totals are reduced only when the
                                            // entry was "Smoked" before.
                                            icon = R.drawable.ic_coins;
                                            resisted_notresisted = "Resisted Smoking";

                                            // Only an entry that was smoked before takes its
                                            // cigarette back off the totals.
                                            if ("Smoked".equals(editedResisted)) {
                                                String durationStr = TinyDB.getInstance(AddCravingActivity.this).getString("duration");
                                                String lifeGained = TinyDB.getInstance(AddCravingActivity.this).getString("totalCravingLifeGained");
                                                if (lifeGained.equals("")){
                                                    lifeGained = "0";
                                                }
                                                // Mirrors the smoked branch: each total moves by the
                                                // same amount in the other direction. Flipping an
                                                // entry to smoked and back returns all three totals
                                                // to where they started, provided duration and cig
                                                // did not change in between.
                                                totalLifegainedCraving = Integer.parseInt(lifeGained) - Integer.parseInt(durationStr);
                                                TinyDB.getInstance(AddCravingActivity.this).putString("totalCravingLifeGained", String.valueOf(totalLifegainedCraving));

                                                String totalSmokedcig = TinyDB.getInstance(AddCravingActivity.this).getString("totalSmokedCraving");
                                                if (totalSmokedcig.equals("")){
                                                    totalSmokedcig = "0";
                                                }
                                                // The count can drop below zero if it was already 0;
                                                // 0 minus 1 stores "-1".
                                                totalSmoked = Integer.parseInt(totalSmokedcig) - 1;
                                                TinyDB.getInstance(AddCravingActivity.this).putString("totalSmokedCraving", String.valueOf(totalSmoked));

                                                String dailyCig = TinyDB.getInstance(AddCravingActivity.this).getString("cig");
                                                String totalCraving1 = TinyDB.getInstance(AddCravingActivity.this).getString("totalCraving");
                                                if (totalCraving1.equals("")){
                                                    totalCraving1 = "0";
                                                }
                                                totalCraving = Integer.parseInt(totalCraving1) - Integer.parseInt(dailyCig);
                                                TinyDB.getInstance(AddCravingActivity.this).putString("totalCraving", String.valueOf(totalCraving));
                                            }
                                        }

                                        // Reloads the list instead of reusing the copy read in
                                        // onCreate, so anything written to "cravingList" while
                                        // this screen was open is kept.
                                        cravingAddedListModels = TinyDB.getInstance(AddCravingActivity.this).
                                                getListObject("cravingList", CravingAddedListModel.class);

                                        // Rebuilds the list in its original order and updates
                                        // every entry with a matching ID in place. Entries that do
                                        // not match are carried over unchanged.
                                        ArrayList<CravingAddedListModel> cr = new ArrayList<>();
                                        for (CravingAddedListModel cravingAddedListModel : cravingAddedListModels) {
                                            if (cravingAddedListModel.getUniqueID().equals(updatedCravingUniqueID)) {
                                                cravingAddedListModel.setIcon(icon);
                                                cravingAddedListModel.setDateTime(strDate);
                                                cravingAddedListModel.setResisted_notresisted(resisted_notresisted);
                                                // Severity is always reset to "5". The positions
                                                // come straight from the spinners, not from the
                                                // TinyDB position keys that the add path reads.
                                                cravingAddedListModel.setSeverity("5");
                                                cravingAddedListModel.setSeekbar(seekBar1.getProgress());
                                                cravingAddedListModel.setComments(comments);
                                                cravingAddedListModel.setYes_noSpinnerID(sp_select_yes_no_smoke.getSelectedItemPosition());
                                                cravingAddedListModel.setFeelingID(sp_select_feeling.getSelectedItemPosition());
                                                cravingAddedListModel.setDoingID(sp_select_doing.getSelectedItemPosition());
                                                cravingAddedListModel.setYouWithID(sp_select_you_with.getSelectedItemPosition());

                                                cr.add(cravingAddedListModel);
                                            } else {
                                                cr.add(cravingAddedListModel);
                                            }
                                        }

                                        // The list is written before the events are posted, so a
                                        // subscriber that reloads "cravingList" on these events
                                        // sees the edit.
                                        TinyDB.getInstance(AddCravingActivity.this).putListObject("cravingList", cr);
                                        RXEventBusUtils.getInstance().postEvent(new UpdateCravingList());
                                        RXEventBusUtils.getInstance().postEvent(new UpdateCravingResisted());
                                        // Finishing here means one successful save closes the
                                        // screen; a failed check leaves it open with the toast.
                                        AddCravingActivity.this.finish();
                                    } else {
                                        Toast.makeText(AddCravingActivity.this, "Please select values", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(AddCravingActivity.this, "Please select values", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AddCravingActivity.this, "Please select values", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddCravingActivity.this, "Please select values", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        // Leaves without saving: neither the list nor any total is touched.
        iv_back_button.setOnClickListener(view -> {
            finish();
        });

        // Add handler. It uses the same placeholder checks as the save handler, then appends a new
        // entry.
        tv_hint_to_add_list.setOnClickListener(view -> {
            did_you_smoke = sp_select_yes_no_smoke.getSelectedItem().toString();
            hows_feeling = sp_select_feeling.getSelectedItem().toString();
            doing = sp_select_doing.getSelectedItem().toString();
            you_with = sp_select_you_with.getSelectedItem().toString();
            // An empty comment is allowed and stored as "".
            comments = et_add_comment.getText().toString();

            if (!did_you_smoke.equals("Please select"))
            {
                if (!hows_feeling.equals("Please select"))
                {
                    if (!doing.equals("Please select"))
                    {
                        if (!you_with.equals("Please select"))
                        {
                            TinyDB.getInstance(AddCravingActivity.this).putString("didYouSmoke", did_you_smoke);
                            TinyDB.getInstance(AddCravingActivity.this).putString("feeling", hows_feeling);
                            TinyDB.getInstance(AddCravingActivity.this).putString("doing", doing);
                            TinyDB.getInstance(AddCravingActivity.this).putString("youWith", you_with);
                            TinyDB.getInstance(AddCravingActivity.this).putString("notes", comments);
                            // Positions come from the keys that the later spinner listeners keep
                            // current, not from the spinners themselves. They are stored in the
                            // new entry so edit mode can restore the selections.
                            final int smokePosition = TinyDB.getInstance(AddCravingActivity.this).getInt("yes_no_sp");
                            final int feelingPosition = TinyDB.getInstance(AddCravingActivity.this).getInt("feeling_sp");
                            final int doingPosition = TinyDB.getInstance(AddCravingActivity.this).getInt("doing_sp");
                            final int youWithPosition = TinyDB.getInstance(AddCravingActivity.this).getInt("youwith_sp");

                            Date date = Calendar.getInstance().getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM, d yyyy HH:mm", Locale.getDefault());
                            String strDate = sdf.format(date);
                            TinyDB.getInstance(AddCravingActivity.this).putString("dateTime", strDate);
                            // Unlike the edit path, a new smoked entry always adds to all three
                            // totals, and a resisted one changes none of them.
                            if (did_you_smoke.equals("Yes")){

                                icon = R.drawable.ic_arrow_back_black;
                                resisted_notresisted = "Smoked";



                                // The same integer-string precondition on "duration" and "cig"
                                // applies here as in the save handler.
                                String durationStr = TinyDB.getInstance(AddCravingActivity.this).getString("duration");
                                String lifeGained = TinyDB.getInstance(AddCravingActivity.this).getString("totalCravingLifeGained");
                                if (lifeGained.equals("")){
                                    lifeGained = "0";
                                }
                                totalLifegainedCraving = Integer.parseInt(lifeGained) + Integer.parseInt(durationStr);
                                TinyDB.getInstance(AddCravingActivity.this).putString("totalCravingLifeGained", String.valueOf(totalLifegainedCraving));

                                String totalSmokedcig = TinyDB.getInstance(AddCravingActivity.this).getString("totalSmokedCraving");
                                if (totalSmokedcig.equals("")){
                                    totalSmokedcig = "0";
                                }
                                // Each new smoked entry adds exactly one, so a stored "3" becomes
                                // "4".
                                totalSmoked = Integer.parseInt(totalSmokedcig) + 1;
                                TinyDB.getInstance(AddCravingActivity.this).putString("totalSmokedCraving", String.valueOf(totalSmoked));


                                String dailyCig = TinyDB.getInstance(AddCravingActivity.this).getString("cig");
                                String totalCraving1 = TinyDB.getInstance(AddCravingActivity.this).getString("totalCraving");
                                if (totalCraving1.equals("")){
                                    totalCraving1 = "0";
                                }
                                totalCraving = Integer.parseInt(totalCraving1) + Integer.parseInt(dailyCig);
                                TinyDB.getInstance(AddCravingActivity.this).putString("totalCraving", String.valueOf(totalCraving));

                            } else {
                                // A resisted entry only gets its icon and status; no TinyDB total
                                // is read or written.
                                icon = R.drawable.ic_coins;
                                resisted_notresisted = "Resisted Smoking";
                            }

                            // Date.toString of the current time, in its fixed default format, is
                            // passed to the model alongside the locale-formatted strDate.
                            String currentDateTime = Calendar.getInstance().getTime().toString();
                            cravingAddedListModels = TinyDB.getInstance(AddCravingActivity.this).
                                    getListObject("cravingList", CravingAddedListModel.class);
                            // Appends at the end, so the stored list grows in entry order;
                            // severity is the fixed string "5".
                            cravingAddedListModels.add(new CravingAddedListModel("5", strDate, icon, resisted_notresisted,
                                    currentDateTime, smokePosition, feelingPosition, doingPosition, youWithPosition, comments, seekBar1.getProgress()));

                            TinyDB.getInstance(AddCravingActivity.this).putListObject("cravingList", cravingAddedListModels);
                            // Set only on this add path, not when an entry is edited.
                            TinyDB.getInstance(AddCravingActivity.this).putBoolean("isCravingAdded",true);
                            RXEventBusUtils.getInstance().postEvent(new UpdateCravingList());
                            RXEventBusUtils.getInstance().postEvent(new UpdateCravingResisted());
                            finish();
                        } else {
                            Toast.makeText(AddCravingActivity.this, "Please select values", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddCravingActivity.this, "Please select values", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddCravingActivity.this, "Please select values", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddCravingActivity.this, "Please select values", Toast.LENGTH_SHORT).show();
            }

        });


        // These four listeners keep each spinner's current position in TinyDB under yes_no_sp,
        // feeling_sp, doing_sp and youwith_sp. The add handler reads those keys back when it
        // builds a new entry.
        sp_select_yes_no_smoke.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TinyDB.getInstance(AddCravingActivity.this).putInt("yes_no_sp", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_select_feeling.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TinyDB.getInstance(AddCravingActivity.this).putInt("feeling_sp", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_select_doing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TinyDB.getInstance(AddCravingActivity.this).putInt("doing_sp", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_select_you_with.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TinyDB.getInstance(AddCravingActivity.this).putInt("youwith_sp", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Every progress change, from the user or from code, updates the label and writes the
        // value under "seekbarVal". Entries themselves take seekBar1.getProgress() directly.
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                tv_seekbar_val.setText(progress + "%");
                seekBarValue = String.valueOf(progress);
                TinyDB.getInstance(AddCravingActivity.this).putString("seekbarVal", seekBarValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }


    /**
     * Hides the soft keyboard when a touch ends or moves outside the focused EditText, then lets
     * normal dispatch run.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        // Reacts only to ACTION_UP and ACTION_MOVE on a focused EditText, and skips views whose
        // class lives in android.webkit.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Converts the raw screen point into the EditText's parent coordinates: subtracting
            // the view's screen position gives an offset inside the view, and adding getLeft
            // shifts it into the parent frame. For example, left 16, screen x 16 and rawX 300 give
            // x = 300; with getRight 200, the touch is outside and the keyboard is hidden.
            float x = event.getRawX() + v.getLeft() - location[0];
            float y = event.getRawY() + v.getTop() - location[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                hideKeyboard(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Uses the decor view's window token, so it works whichever view holds focus; a null activity
     * or window makes it do nothing.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Builds an interstitial for the full-screen unit and starts loading it at once. When the ad
     * is closed, the listener puts a freshly loading instance into mInterstitialAd so the next one
     * is ready. When it loads while this window has focus and clickType is still START, it
     * schedules clickType to become NONE after 2500 ms on a Handler bound to the calling thread's
     * looper.
     */
    final InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd = newInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Once clickType is no longer START, later loads schedule nothing, so the switch
                // happens at most once per START state.
                if (hasWindowFocus() && clickType == ClickType.START) {
                    new Handler().postDelayed(() -> clickType = ClickType.NONE, 2500);
                }
            }
        });
        return interstitialAd;
    }
    /**
     * Built the same way as newInterstitialAd, but the close listener refills
     * mInterstitialAdSettings. Both use the same ad unit and the same clickType gate.
     */
    final InterstitialAd newInterstitialAdSettings() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAdSettings = newInterstitialAdSettings();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (hasWindowFocus() && clickType == ClickType.START) {
                    new Handler().postDelayed(() -> clickType = ClickType.NONE, 2500);
                }
            }
        });
        return interstitialAd;
    }
}
