/*
 * Supplies cravings-resisted badge rows to a RecyclerView. setData stores the given list and calls
 * notifyDataSetChanged. The RecyclerView then calls getItemCount, onCreateViewHolder to inflate
 * each row as a CravingResistedHolder, and onBindViewHolder to hand that holder the item, its
 * index and the list size.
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

public class AchievementAdapterCravingsResisted extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData runs; getItemCount and onBindViewHolder call size() on it and would throw
     * NullPointerException before then.
     */
    private List<AchievementModel> mList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View cravingsResistedView=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_achievement_craving_resisted_holder,viewGroup,false);
        return new CravingResistedHolder(cravingsResistedView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates CravingResistedHolder.
        int size=mList.size();
        ((CravingResistedHolder)viewHolder).bindData(mList.get(i),i,size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<AchievementModel> mlist) {
        this.mList = mlist;
        this.notifyDataSetChanged();

    }

    public interface DrinkItemClickListener {
       void onItemClickListener();
    }
}
