/*
 * Shows the "first time" badge row and unlocks it from a stored flag. bindData reads firstBadge
 * from TinyDB, and only the value "1" turns the image and the model into an enabled star. An
 * enabled badge gets a click listener that opens BadgeAchievementActivity with the icon, the
 * one-based row number and the caption "FIRST TIME".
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

public class FirstQuitHolder extends RecyclerView.ViewHolder {

    TextView tv_days_smoke_free_first_quit;
    TextView tv_badgeDays_irst_quit;
    ImageView profile_image_gift_holder_first_quit;
    TinyDB tinyDB;

    public FirstQuitHolder(View itemView) {
        super(itemView);
        profile_image_gift_holder_first_quit = (ImageView) itemView.findViewById(R.id.profile_image_gift_holder_first_quit);
        tv_badgeDays_irst_quit = (TextView) itemView.findViewById(R.id.tv_badgeDays_irst_quit);
        tv_days_smoke_free_first_quit = (TextView) itemView.findViewById(R.id.tv_days_smoke_free_first_quit);
        tinyDB = TinyDB.getInstance(itemView.getContext());
    }


    public void bindData(final AchievementModel achievementModel, int postion, int numOfItems) {

        String firstBadge = tinyDB.getString("firstBadge");


        // The outer and inner else branches both show the model's icon, so any stored value other
        // than "1" leaves the badge as the model has it. Because unlocking mutates the model, a
        // model once enabled stays a star on later binds.
        if (!firstBadge.equals("")) {

            if (firstBadge.equals("1")) {

                profile_image_gift_holder_first_quit.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_first_quit.setImageResource(achievementModel.getIcon());
            }

        } else {

            profile_image_gift_holder_first_quit.setImageResource(achievementModel.getIcon());
        }


        tv_days_smoke_free_first_quit.setText("FIRST TIME");
        // The badge number is one-based, so row 0 shows 1.
        tv_badgeDays_irst_quit.setText(String.valueOf(postion + 1));

        // Listener is attached only when the badge is enabled; a recycled holder is cleared of an
        // earlier listener.
        if (achievementModel.isIs_enabled()) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(itemView.getContext(), BadgeAchievementActivity.class);

                    intent.putExtra("selectedIcon", achievementModel.getIcon());
                    intent.putExtra("selctedPosition", postion + 1);
                    intent.putExtra("selectedText", "FIRST TIME");


                    itemView.getContext().startActivity(intent);
                }
            });

        } else {
            itemView.setOnClickListener(null);
        }

    }
}
