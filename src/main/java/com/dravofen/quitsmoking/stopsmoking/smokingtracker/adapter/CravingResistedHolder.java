/*
 * Shows one "cravings resisted" badge row and decides from a stored counter whether it is
 * unlocked. bindData reads the cravingResisted integer from TinyDB. Rows 0 to 2 turn into enabled
 * stars once the count reaches the row number plus one. The method then labels the row and
 * attaches a click listener only to enabled badges. A click opens BadgeAchievementActivity with
 * the icon, the one-based row number and the caption.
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

public class CravingResistedHolder extends RecyclerView.ViewHolder {

    TextView tv_craving_resisted, tv_days_smoke_free_craving_resisted;
    ImageView profile_image_gift_holder;
    TinyDB tinyDB;

    public CravingResistedHolder(View itemView) {
        super(itemView);

        profile_image_gift_holder = (ImageView) itemView.findViewById(R.id.profile_image_gift_holder);
        tv_craving_resisted = (TextView) itemView.findViewById(R.id.tv_craving_resisted);
        tv_days_smoke_free_craving_resisted = (TextView) itemView.findViewById(R.id.tv_days_smoke_free_craving_resisted);
        // The TinyDB instance is fetched once per holder but read on every bind, so a rebound row
        // always sees the current count.
        tinyDB = TinyDB.getInstance(itemView.getContext());
    }


    /**
     * The badge in row 1, 2 or 3 is unlocked once the stored count reaches 1, 2 or 3; other rows
     * keep the model's own icon. Unlocking mutates the shared model, so it stays unlocked on later
     * binds.
     */
    public void bindData(final AchievementModel achievementModel, int postion, int numOfItems) {

        // The resisted count the overview stores, 0 until one is saved.
        int cravingInt = tinyDB.getInt("cravingResisted");

        // Example with a stored count of 2: rows 0 and 1 pass their checks and become stars. Row 2
        // needs 3, so it keeps its model icon.
        if (postion == 0 && cravingInt >= 1) {
            profile_image_gift_holder.setImageResource(R.drawable.ic_star);
            achievementModel.setIcon(R.drawable.ic_star);
            achievementModel.setIs_enabled(true);


        } else {
            // All three blocks set the image. For a row that just unlocked, the later else
            // branches re-read the model icon, which is already the star, so the final image stays
            // a star.
            profile_image_gift_holder.setImageResource(achievementModel.getIcon());

        }

        if (postion == 1 && cravingInt >= 2) {
            profile_image_gift_holder.setImageResource(R.drawable.ic_star);
            achievementModel.setIcon(R.drawable.ic_star);
            achievementModel.setIs_enabled(true);


        } else {
            profile_image_gift_holder.setImageResource(achievementModel.getIcon());

        }

        if (postion == 2 && cravingInt >= 3) {
            profile_image_gift_holder.setImageResource(R.drawable.ic_star);
            achievementModel.setIcon(R.drawable.ic_star);
            achievementModel.setIs_enabled(true);


        } else {
            profile_image_gift_holder.setImageResource(achievementModel.getIcon());

        }

        // The shown badge number is the one-based row, so row 0 reads 1.
        tv_craving_resisted.setText(String.valueOf(postion + 1));
        tv_days_smoke_free_craving_resisted.setText("CRAVINGS RESISTED");

        // Only unlocked badges get a click listener. A recycled holder's listener from an
        // earlier bind is cleared, so a locked row does not respond.
        if (achievementModel.isIs_enabled()) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(itemView.getContext(), BadgeAchievementActivity.class);
                    intent.putExtra("selectedIcon",achievementModel.getIcon());
                    // The position is sent one-based, matching the number shown on the row.
                    intent.putExtra("selctedPosition",postion + 1);
                    intent.putExtra("selectedText","CRAVINGS RESISTED");





                    itemView.getContext().startActivity(intent);

                }
            });

        } else {
            itemView.setOnClickListener(null);
        }



        }


}
