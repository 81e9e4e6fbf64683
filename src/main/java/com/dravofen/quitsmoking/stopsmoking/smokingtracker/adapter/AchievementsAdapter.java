/*
 * Feeds the day-badge list to a RecyclerView. setData installs the models, onCreateViewHolder
 * inflates each row as an AchievementHolder, and onBindViewHolder hands the holder its model,
 * index and the list size; the holder reads the stored day total and may mark the model enabled.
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

public class AchievementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData runs, which must precede the first layout.
     */
    private List<AchievementModel> mList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View achiView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_achivement_holder,viewGroup,false);
        return new AchievementHolder(achiView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast is valid since only AchievementHolder is created here.
        int size=mList.size();
        ((AchievementHolder)viewHolder).bindData(mList.get(i),i,size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<AchievementModel> mlist) {
        // Keeps the reference, so models changed by the holders are the caller's own objects.
        this.mList = mlist;
        this.notifyDataSetChanged();

    }


}
