/*
 * Shows the currencies of a string array, minus its first entry, in a RecyclerView inside a
 * dialog, and listens on the shared Rx bus. When a SelectCurrencyEvent arrives it saves the chosen
 * currency's position and its name under two keys, then closes; the subscription lives until
 * onDestroy.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.SelectCurrencyAdapter;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.SelectCurrencyEvent;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RXEventBusUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The currency picker of the settings. A picked row arrives as a SelectCurrencyEvent on the Rx bus;
 * it is stored the way AboutSmoking stores the currency, then the dialog closes.
 */
public class TestDialog extends DialogFragment {
    Disposable disposable;
    List<String> currencies;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is the RecyclerView itself, so it is both the list and the
        // returned view.
        RecyclerView rc_currency = (RecyclerView) inflater.inflate(R.layout.dialog_select_currency, container, false);
        getDialog().setTitle("Currency");
        // Kept whole, placeholder included, so indexOf below gives positions in the original
        // array.
        currencies = Arrays.asList(getResources().getStringArray(R.array.listCurrency));
        rc_currency.setLayoutManager(new LinearLayoutManager(getContext()));
        SelectCurrencyAdapter adapter = new SelectCurrencyAdapter();
        rc_currency.setAdapter(adapter);
        // The first entry is the "Please select" placeholder, not a currency.
        adapter.setData(new ArrayList<>(currencies.subList(1, currencies.size())));
        disposable = RXEventBusUtils.getInstance().getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onReceiveEvent(o));
        return rc_currency;
    }

    private void onReceiveEvent(Object o) {
        // Other event types on the shared bus are ignored.
        if (o instanceof SelectCurrencyEvent) {
            // The name is looked up in the full array, so the first real currency, at index 1, is
            // saved as "1"; a name not in the array would be saved as "-1".
            String name = ((SelectCurrencyEvent) o).getCurrencyName();
            TinyDB tinyDB = TinyDB.getInstance(getContext());
            // The currency code is the name's position in listCurrency.
            tinyDB.putString("currency", String.valueOf(currencies.indexOf(name)));
            tinyDB.putString("currencyName", name);
            // The same name is also stored under selectedRadioItem, matching currencyName.
            tinyDB.putString("selectedRadioItem", name);
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Ending the subscription here stops later bus events from writing preferences or
        // dismissing a destroyed dialog.
        disposable.dispose();
        super.onDestroy();
    }
}
