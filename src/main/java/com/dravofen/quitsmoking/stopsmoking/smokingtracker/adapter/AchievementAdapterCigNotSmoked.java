/*
 * Feeds a RecyclerView with cigarettes-not-smoked badge rows. setData stores the list and triggers
 * a full rebind. onCreateViewHolder inflates each row as a CigNotSmokedHolder, and
 * onBindViewHolder passes it the item, its index and the list size so the holder can place
 * dividers and unlock badges.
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

public class AchievementAdapterCigNotSmoked extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData runs, so setData must come before the RecyclerView asks for a count.
     */
    private List<AchievementModel> mList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View cigNotsmokedView=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_cig_no_smoked_holder,viewGroup,false);
        return new CigNotSmokedHolder(cigNotsmokedView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int size=mList.size();
        ((CigNotSmokedHolder)viewHolder).bindData(mList.get(i),i,size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the caller's list by reference; notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<AchievementModel> mlist) {
        this.mList = mlist;
        this.notifyDataSetChanged();

    }
}
