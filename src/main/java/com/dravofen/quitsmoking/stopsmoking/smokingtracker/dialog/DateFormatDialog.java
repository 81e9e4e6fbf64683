/*
 * Shows a single-choice list of two date patterns, preselects the stored one, and saves a new pick
 * at once before closing.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Lets the user pick how dates are shown; the choice is stored under "dateFormat" as the codes
 * FragmentOverview reads: "1" for yyyy-MM-dd, "2" for dd.MM.yyyy.
 */
public class DateFormatDialog extends DialogFragment {

    /**
     * The title travels in the fragment's arguments, which are kept when the fragment is
     * recreated, and onCreateDialog reads it back from there.
     */
    public static DateFormatDialog newInstance(String title) {
        DateFormatDialog dialog = new DateFormatDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String[] formats = {"yyyy-MM-dd", "dd.MM.yyyy"};
        // Only "2" preselects the second pattern; a missing key, "1" or any other value preselects
        // the first.
        int checked = SP.getString("dateFormat", "1").equals("2") ? 1 : 0;
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setSingleChoiceItems(formats, checked, (dialog, which) -> {
                    // The list index is saved plus one: picking row 0 stores "1", row 1 stores
                    // "2".
                    SP.edit().putString("dateFormat", String.valueOf(which + 1)).apply();
                    dismiss();
                })
                .create();
    }
}
