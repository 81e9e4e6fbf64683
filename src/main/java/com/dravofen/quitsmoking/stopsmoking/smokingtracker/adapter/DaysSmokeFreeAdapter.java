/*
 * Feeds a list of AchievementModel entries into a RecyclerView, with one SmokeFreeDaysItemHolder
 * per row inflated from smoke_free_days_holder. setData must be called first, because getItemCount
 * and binding read mList, which is null until then. Binding hands each holder its model, its
 * position and the list size.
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

public class DaysSmokeFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AchievementModel> mList;

    public interface DrinkItemClickListener {
        void onItemClickListener();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        // attachToRoot is false so that the RecyclerView adds the row itself while the parent's
        // layout params still apply.
        View row = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.smoke_free_days_holder, viewGroup, false);
        return new SmokeFreeDaysItemHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int size = mList.size();

        // The cast holds because onCreateViewHolder builds only this holder type, whatever the
        // view type.
        SmokeFreeDaysItemHolder congItemHolder = (SmokeFreeDaysItemHolder) holder;
        AchievementModel model = mList.get(position);

        congItemHolder.bindData(model, position, size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setData(List<AchievementModel> list) {
        // The list is kept by reference, not copied. notifyDataSetChanged then rebinds every
        // visible row.
        mList = list;

        notifyDataSetChanged();
    }
}
