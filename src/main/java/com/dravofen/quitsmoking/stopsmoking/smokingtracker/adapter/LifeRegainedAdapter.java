/*
 * Feeds AchievementModel entries into a RecyclerView, with each row inflated from
 * life_regained_holder. LifeRegainedItemHolder binds each row with its model, its position and the
 * list size. setData must be called before the list is shown, because mList stays null until then.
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

public class LifeRegainedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AchievementModel> mList;

    public interface DrinkItemClickListener {
        void onItemClickListener();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        View row = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.life_regained_holder, viewGroup, false);
        // One holder type serves every view type, so the cast at bind time always holds.
        return new LifeRegainedItemHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The size is read on each bind and passed along as numOfItems.
        int size = mList.size();

        LifeRegainedItemHolder congItemHolder = (LifeRegainedItemHolder) holder;
        AchievementModel model = mList.get(position);

        congItemHolder.bindData(model, position, size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setData(List<AchievementModel> list) {
        // The list is stored by reference. notifyDataSetChanged rebinds every visible row rather
        // than animating individual changes.
        mList = list;

        notifyDataSetChanged();
    }
}
