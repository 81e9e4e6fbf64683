/*
 * Lists added cravings in a RecyclerView. setData supplies the models and triggers a full refresh.
 * Each row is inflated from cravingitemview into a CravingAddedListHolder, and onBindViewHolder
 * hands that holder the model at its index together with the index and the list size.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;

import java.util.List;

public class CravingAddedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData runs; getItemCount would throw before then.
     */
    private List<CravingAddedListModel> mList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cravingitemview,viewGroup,false);
        // The parent is used only for layout parameters; the RecyclerView attaches the row.
        return new CravingAddedListHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        int size=mList.size();
        ((CravingAddedListHolder)viewHolder).bindData(mList.get(i),i,size);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<CravingAddedListModel> mlist) {
        this.mList = mlist;
        this.notifyDataSetChanged();

    }


}
