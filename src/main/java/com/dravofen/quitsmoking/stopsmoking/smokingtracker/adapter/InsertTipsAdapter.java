/*
 * Feeds TipsListModel entries into a RecyclerView, inflating list_tips_layout for each row. Each
 * row is bound through InsertTipsItemHolder with its model, its position and the list size.
 * setData must run before the RecyclerView asks for items, because mList is null until then.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TipsListModel;

import java.util.List;

public class InsertTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TipsListModel> mList;

    public interface DrinkItemClickListener {
        void onItemClickListener();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        View row = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_tips_layout, viewGroup, false);
        // Every view type gets this same holder, which keeps the cast in onBindViewHolder valid.
        return new InsertTipsItemHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int size = mList.size();

        InsertTipsItemHolder congItemHolder = (InsertTipsItemHolder) holder;
        TipsListModel model = mList.get(position);

        congItemHolder.bindData(model, position, size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setData(List<TipsListModel> list) {
        // The caller's list is stored by reference, and notifyDataSetChanged rebinds all visible
        // rows. Changing the list in place therefore shows nothing until setData or another notify
        // call runs.
        mList = list;

        notifyDataSetChanged();
    }
}
