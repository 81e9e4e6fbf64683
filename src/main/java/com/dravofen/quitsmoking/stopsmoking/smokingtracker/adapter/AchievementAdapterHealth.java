/*
 * Shows health badge rows in a RecyclerView. setData replaces the backing list and triggers a full
 * refresh. Each row is inflated from fragment_holder_health into a HealthHolder, and
 * onBindViewHolder gives the holder its model, position and the list size.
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

public class AchievementAdapterHealth extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData is called, which must therefore happen before the first layout pass.
     */
    private List<AchievementModel> mList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View healthView=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_holder_health,viewGroup,false);
        return new HealthHolder(healthView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Safe cast: onCreateViewHolder only returns HealthHolder instances.
        int size=mList.size();
        ((HealthHolder)viewHolder).bindData(mList.get(i),i,size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<AchievementModel> mlist) {
        this.mList = mlist;
        // The caller's list is kept as is; later changes to it appear only after another refresh.
        this.notifyDataSetChanged();

    }

    public interface DrinkItemClickListener {
       void onItemClickListener();
    }
}
