/*
 * Shows one currency as a radio button, checked when it equals the stored "selectedRadioItem"
 * string, and on tap posts a SelectCurrencyEvent with the row position and currency through
 * RXEventBusUtils. The holder only reads the stored choice and never writes it.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.SelectCurrencyEvent;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RXEventBusUtils;

public class SelectCurrencyHolder extends RecyclerView.ViewHolder {

    RelativeLayout rl_select_currency;
    RadioButton rb_select_currency;

    public SelectCurrencyHolder(@NonNull View itemView) {
        super(itemView);
        rb_select_currency = (RadioButton) itemView.findViewById(R.id.rb_select_currency);
        rl_select_currency = (RelativeLayout) itemView.findViewById(R.id.rl_select_currency);

    }

    public void bindData(final String currency, final int position, int listSize) {

        rb_select_currency.setText(currency);
        TinyDB tinyDB = TinyDB.getInstance(itemView.getContext());
        String tinyStatus = tinyDB.getString("selectedRadioItem");
        // Both branches set the checked state because a recycled row may still be checked from
        // another currency.
        if (tinyStatus.equals(currency.toString())) {
            rb_select_currency.setChecked(true);
        } else {
            rb_select_currency.setChecked(false);
        }

        // The position is captured at bind time and sent as a string, e.g. "3" for the fourth row.
        rb_select_currency.setOnClickListener(view -> {
            RXEventBusUtils.getInstance().postEvent(new SelectCurrencyEvent(String.valueOf(position), currency.toString()));
        });

    }
}
