/*
 * Lists first-quit badges in a RecyclerView. The list given to setData drives the row count,
 * onCreateViewHolder builds a FirstQuitHolder for each row, and onBindViewHolder passes that
 * holder its model, zero-based index and the total size.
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

public class AchievementAdapterFirstQuit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts null; setData must be called before the adapter is attached or getItemCount throws.
     */
    private List<AchievementModel> mList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed only for layout parameters; with false the RecyclerView attaches
        // the row itself.
        View firstQuitView=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_achievement_first_quit_holder,viewGroup,false);
        return new FirstQuitHolder(firstQuitView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int size=mList.size();
        ((FirstQuitHolder)viewHolder).bindData(mList.get(i),i,size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<AchievementModel> mlist) {
        // Stores the reference rather than a copy, then asks the RecyclerView to rebind all rows.
        this.mList = mlist;
        this.notifyDataSetChanged();

    }

    public interface DrinkItemClickListener {
       void onItemClickListener();
    }
}
