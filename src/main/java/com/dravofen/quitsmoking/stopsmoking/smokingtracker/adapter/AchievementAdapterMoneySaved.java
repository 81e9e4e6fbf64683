/*
 * Drives a RecyclerView of money-saved badges. setData installs the list and calls
 * notifyDataSetChanged. Rows are created as MoneySavedHolder, and each bind passes the model at
 * that index along with the index and list size.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.AchievementModel;

import java.util.List;

public class AchievementAdapterMoneySaved extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null before setData; any count or bind before then throws NullPointerException.
     */
    private List<AchievementModel> mList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View moneySavedView=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_holder_money_saved,viewGroup,false);
        return new MoneySavedHolder(moneySavedView);

    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The size lets the holder treat the last row differently from the others.
        int size=mList.size();
        ((MoneySavedHolder)viewHolder).bindData(mList.get(i),i,size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<AchievementModel> mlist) {
        this.mList = mlist;
        // Every visible row is rebound, since no finer change notification is sent.
        this.notifyDataSetChanged();

    }

}
