/*
 * Shows savings goals in a RecyclerView. setData supplies the goal models and refreshes all rows.
 * onCreateViewHolder inflates addgoalitemholder into an AddGoalHolder, and onBindViewHolder passes
 * it the goal, its index and the list size to compute progress.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.AddGoalModel;

import java.util.List;

public class AddGoalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData is called; count and bind calls before then throw.
     */
    private List<AddGoalModel> mList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View addgoalView=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.addgoalitemholder,viewGroup,false);
        return new AddGoalHolder(addgoalView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only AddGoalHolder is ever created, so the cast holds.
        int size=mList.size();
        ((AddGoalHolder)viewHolder).bindData(mList.get(i),i,size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<AddGoalModel> mlist) {
        this.mList = mlist;
        // Rebinds every row, which also refreshes progress from the latest stored savings.
        this.notifyDataSetChanged();

    }


}
