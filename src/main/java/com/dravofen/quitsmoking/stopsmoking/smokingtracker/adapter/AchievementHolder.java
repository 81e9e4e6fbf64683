/*
 * Binds one day badge in the achievements list and lets unlocked badges open a detail screen.
 * bindData compares the row's day number, position plus one, with the day total stored in TinyDB
 * under "totalDays". Reached days get the star icon and are marked enabled on the model itself, so
 * the state travels with the adapter's list. The enabled flag then decides whether a tap starts
 * BadgeAchievementActivity with the icon, day number and caption.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.BadgeAchievementActivity;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.AchievementModel;

public class AchievementHolder extends RecyclerView.ViewHolder {

    ImageView circleImageView;
    private int pos;
    TextView tv_badgeDays, tv_days_smoke_free;
    TinyDB tinyDB;
    public AchievementHolder(@NonNull View itemView) {
        super(itemView);
        circleImageView = itemView.findViewById(R.id.profile_image_gift_holder);
        tv_badgeDays = itemView.findViewById(R.id.tv_badgeDays);
        tv_days_smoke_free = itemView.findViewById(R.id.tv_days_smoke_free);
        tinyDB=TinyDB.getInstance(itemView.getContext());


    }

    public void bindData(final AchievementModel achievementModel, final int position, int listsize) {
        // An empty string means no day count is stored yet; the row then keeps the model's own
        // icon.
        String totalDaysString = tinyDB.getString("totalDays");

        if (!totalDaysString.equals("")) {
            // A non-empty value must be a decimal integer or Integer.valueOf throws
            // NumberFormatException. Example: "3" unlocks positions 0, 1 and 2 (days 1 to 3) and
            // leaves position 3 on its model icon.
            int totalDays = Integer.valueOf(totalDaysString);
            if ((position + 1) <= totalDays) {
                circleImageView.setImageResource(R.drawable.ic_star);
                // Writing the star into the model keeps it after the view is recycled; nothing
                // here clears is_enabled, so a model once unlocked stays unlocked.
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
                // Stored again on every unlocked bind.
                tinyDB.putString("totalDays_1", "one");
            }else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }

        } else {
            circleImageView.setImageResource(achievementModel.getIcon());

        }



        // Badges are numbered from 1, so position 0 shows "1".
        int t = position + 1;
        tv_badgeDays.setText(String.valueOf(t));
        tv_days_smoke_free.setText("DAY SMOKE FREE");
        // A locked row gets no click listener, and one left from an earlier unlocked row on a
        // recycled view is cleared.
        if (achievementModel.isIs_enabled()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), BadgeAchievementActivity.class);
                    intent.putExtra("selectedIcon", achievementModel.getIcon());
                    // The one-based day number is passed on, not the index.
                    intent.putExtra("selctedPosition", position + 1);
                    intent.putExtra("selectedText", "DAY SMOKE FREE");
                    itemView.getContext().startActivity(intent);
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }

    }


}
