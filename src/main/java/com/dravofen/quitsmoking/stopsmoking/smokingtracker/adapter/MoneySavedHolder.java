/*
 * Binds one of three money-saved badge rows. It reads the saved amount and the goal amount as
 * strings from TinyDB, unlocks the row whose position meets its condition by writing the star icon
 * and enabled flag into the model, labels the row with its one-based number, and makes enabled
 * rows open BadgeAchievementActivity.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.BadgeAchievementActivity;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.AchievementModel;

/**
 * Binds one money-saved badge from the stored "SPmoneySavedString" and "goalCosts" strings.
 */
public class MoneySavedHolder extends RecyclerView.ViewHolder {

    ImageView profile_image_gift_holder_money_saved;
    TextView tv_days_smoke_free_money_saved;
    TextView tv_money_saved;

    /**
     * Store handle used to read both amounts on every bind.
     */
    TinyDB tinyDB;

    public MoneySavedHolder(View itemView) {
        super(itemView);
        profile_image_gift_holder_money_saved = (ImageView) itemView.findViewById(R.id.profile_image_gift_holder_money_saved);
        tv_money_saved = (TextView) itemView.findViewById(R.id.tv_money_saved);
        tv_days_smoke_free_money_saved = (TextView) itemView.findViewById(R.id.tv_days_smoke_free_money_saved);
        tinyDB = TinyDB.getInstance(itemView.getContext());
    }

    /**
     * Row 1 unlocks from 10 saved, row 2 from 100 and row 3 once the goal is reached; the amounts
     * are taken in whole units, so "12.50" counts as 12.
     */
    public void bindData(AchievementModel achievementModel, int position, int listSize) {
        String goalCosts = tinyDB.getString("goalCosts");
        String totalMoneySaved = tinyDB.getString("SPmoneySavedString");
        // An empty string means no amount is stored yet, so only the model icon is shown; any
        // other stored value must parse as a number or parseDouble throws NumberFormatException.
        if (!totalMoneySaved.equals("")) {
            int savedAmount = (int) Double.parseDouble(totalMoneySaved);

            //  FIRST
            if (position == 0 && savedAmount >= 10) {
                profile_image_gift_holder_money_saved.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_money_saved.setImageResource(achievementModel.getIcon());
            }

            //  SECOND
            if (position == 1 && savedAmount >= 100) {
                profile_image_gift_holder_money_saved.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_money_saved.setImageResource(achievementModel.getIcon());
            }

            //  THIRD
            if (!goalCosts.equals("")) {
                int goalCost = (int) Double.parseDouble(goalCosts);

                // A goal of "250.99" becomes 250, so a saved "250.40", also 250 after the cast,
                // unlocks row 2.
                if (position == 2 && savedAmount >= goalCost) {
                    profile_image_gift_holder_money_saved.setImageResource(R.drawable.ic_star);
                    achievementModel.setIcon(R.drawable.ic_star);
                    achievementModel.setIs_enabled(true);
                } else {
                    profile_image_gift_holder_money_saved.setImageResource(achievementModel.getIcon());
                }
            }
        } else {
            profile_image_gift_holder_money_saved.setImageResource(achievementModel.getIcon());
        }
        tv_days_smoke_free_money_saved.setText("MONEY SAVED");
        // Shows the one-based row number, e.g. 1 for position 0.
        tv_money_saved.setText(String.valueOf(position + 1));

        if (achievementModel.isIs_enabled()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(itemView.getContext(), BadgeAchievementActivity.class);
                    i.putExtra("selectedIcon", achievementModel.getIcon());
                    i.putExtra("selctedPosition", position + 1);
                    i.putExtra("selectedText", "MONEY SAVED");
                    itemView.getContext().startActivity(i);
                }
            });
        } else {
            // Drops any listener from an earlier bind of this recycled view.
            itemView.setOnClickListener(null);
        }

    }
}
