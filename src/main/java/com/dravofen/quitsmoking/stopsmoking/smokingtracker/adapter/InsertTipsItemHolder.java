/*
 * Binds one tip row: the title goes to the text view and the icon value is used as a drawable
 * resource id. The views are looked up once in the constructor and reused on every bind. postion
 * and numOfItems are not read.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TipsListModel;

public class InsertTipsItemHolder extends RecyclerView.ViewHolder {

    private TextView tvTips;
    private ImageView tipsIcon;

    public InsertTipsItemHolder(View itemView) {
        super(itemView);

        tipsIcon = (ImageView) itemView.findViewById(R.id.iv_tips_icon);
        tvTips = (TextView) itemView.findViewById(R.id.tv_tips);

    }


    public void bindData(final TipsListModel model, int postion, int numOfItems) {


        tvTips.setText(model.getTitle());
        tipsIcon.setImageResource(model.getIcon());

    }
}
