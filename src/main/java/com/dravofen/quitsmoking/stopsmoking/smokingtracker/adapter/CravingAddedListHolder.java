/*
 * Binds one saved craving entry to a list row and turns the row's more icon into a popup with edit
 * and delete actions. bindData fills the date, the resisted label and the icon from the model,
 * then installs a click listener that builds the popup only when the icon is tapped. Edit opens
 * AddCravingActivity with the entry's unique ID. Delete only posts a DeleteCravingList event on
 * the RX bus, and whichever subscriber receives it does the removal.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.AddCravingActivity;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.DeleteCravingList;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RXEventBusUtils;

public class CravingAddedListHolder extends RecyclerView.ViewHolder {
    TextView tv_date_time, tv_smoke_notsmoked;
    ImageView tv_severity, iv_smoking_icon1, iv_more;
    RelativeLayout rl_list_dateTimeCraving, rl_more;

    public CravingAddedListHolder(View itemView) {
        super(itemView);


        tv_severity = (ImageView) itemView.findViewById(R.id.tv_severity);
        tv_date_time = (TextView) itemView.findViewById(R.id.tv_date_time);
        tv_smoke_notsmoked = (TextView) itemView.findViewById(R.id.tv_smoke_notsmoked);
        iv_smoking_icon1 = (ImageView) itemView.findViewById(R.id.iv_smoking_icon1);
        iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
        rl_list_dateTimeCraving = (RelativeLayout) itemView.findViewById(R.id.rl_list_dateTimeCraving);
        rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);

    }


    /**
     * Each bind replaces the more icon's listener, so a recycled holder always acts on the model
     * it was last bound to. postion and numOfItems are not read.
     */
    public void bindData(final CravingAddedListModel model, int postion, int numOfItems) {

        tv_date_time.setText(model.getDateTime());
        tv_smoke_notsmoked.setText(model.getResisted_notresisted());
        iv_smoking_icon1.setImageResource(model.getIcon());

        iv_more.setOnClickListener(new View.OnClickListener() {

            // The PopupMenu constructor that takes a gravity argument needs API 19, hence the
            // KITKAT annotation.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View view) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(itemView.getContext(), view, Gravity.TOP | Gravity.END);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.edit) {
                        //handle edit click

                        Intent intent = new Intent(itemView.getContext(), AddCravingActivity.class);
                        // The activity receives both the editCraving value 111 and the entry's
                        // unique ID. The ID is what ties the edit screen to this particular entry.
                        intent.putExtra("editCraving", 111);
                        intent.putExtra("uniqID", model.getUniqueID());
                        itemView.getContext().startActivity(intent);
                    }
                    // The edit and delete checks are independent. An item that matches neither
                    // does nothing, yet the listener still reports the click as handled.
                    if (item.getItemId() == R.id.delete) {
                        //handle delete click
                        RXEventBusUtils.getInstance().postEvent(new DeleteCravingList(model.getUniqueID()));

                    }

                    return true;
                });

                //displaying the popup
                popup.show();
            }
        });


    }


}
