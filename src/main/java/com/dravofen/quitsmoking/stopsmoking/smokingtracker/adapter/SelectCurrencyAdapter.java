/*
 * Shows a list of currency names, one SelectCurrencyHolder per entry, handing each holder its
 * string, its position and the list size.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;

import java.util.ArrayList;

public class SelectCurrencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Null until setData runs, and both getItemCount and onBindViewHolder read it, so setData must
     * come before the list is laid out.
     */
    private ArrayList<String> mList;

    public SelectCurrencyAdapter() {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_currency_item_holder, parent, false);
        return new SelectCurrencyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int listSize = mList.size();

        ((SelectCurrencyHolder) holder).bindData(mList.get(position), position, listSize);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the caller's list reference itself and redraws every row.
     */
    public void setData(ArrayList<String> dataList) {
        this.mList = dataList;
        notifyDataSetChanged();
    }

}
