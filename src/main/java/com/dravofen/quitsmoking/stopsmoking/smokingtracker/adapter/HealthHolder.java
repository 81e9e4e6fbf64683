/*
 * Shows one "pulse rate" health badge row, unlocking it from a stored list of progress
 * percentages. The constructor loads totalPulseRateList from TinyDB once. bindData then takes the
 * entry at the row's position and truncates its percentage to an int. It stars and enables the
 * model when that value is at least 100 and the entry's id is one of p1 to p13. Rows at even
 * positions also show a separator view, and enabled badges get a click listener that opens
 * BadgeAchievementActivity with the icon, the one-based row number and the caption "PULSE RATE".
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
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.TotalPercentageModel;

import java.util.ArrayList;

public class HealthHolder extends RecyclerView.ViewHolder {

    TextView tv_days_smoke_free_first_quit, tv_badgeDays_health;
    ImageView profile_image_gift_holder_health;
    TinyDB tinyDB;
    /**
     * This list is loaded once in the constructor rather than on each bind, so a bind sees it as
     * it was when this holder was created.
     */
    ArrayList<TotalPercentageModel> totalPercentageModels;
    View simpl_view;

    public HealthHolder(View itemView) {
        super(itemView);
        profile_image_gift_holder_health = (ImageView) itemView.findViewById(R.id.profile_image_gift_holder_health);
        tv_badgeDays_health = (TextView) itemView.findViewById(R.id.tv_badgeDays_health);
        simpl_view = itemView.findViewById(R.id.simpl_view);
        tv_days_smoke_free_first_quit = (TextView) itemView.findViewById(R.id.tv_days_smoke_free_first_quit);
        tinyDB = TinyDB.getInstance(itemView.getContext());
        totalPercentageModels = TinyDB.getInstance(itemView.getContext()).getListObject("totalPulseRateList", TotalPercentageModel.class);

    }


    public void bindData(final AchievementModel achievementModel, int postion, int numOfItems) {


        // Positions 0, 2 and 4 show simpl_view while odd positions hide it. Both branches are
        // needed because a recycled holder may still carry the other state.
        if (isEven(postion)) {
            simpl_view.setVisibility(View.VISIBLE);
        } else {
            simpl_view.setVisibility(View.GONE);
        }


        // With an empty list every row keeps its model icon. Otherwise the list is indexed by the
        // adapter position, so it is expected to hold an entry for every row that gets bound.
        if (totalPercentageModels.size() > 0) {
            // The percentage is stored as text, and casting the parsed double truncates it: "99.9"
            // gives 99 and stays locked, while "100.0" gives 100. Text that is not a number makes
            // parseDouble throw NumberFormatException.
            int prog = (int) Double.parseDouble(totalPercentageModels.get(postion).getPercentage());

            String getID = totalPercentageModels.get(postion).getId();


            // At most one of the thirteen id checks matches a given entry; an id outside p1 to p13
            // never unlocks, however high the percentage. Example: an entry with percentage "120"
            // and id "p4" gives prog 120, and the p4 block stars the model. The other blocks fall
            // to their else branch and re-set the image from the model, which by then is the star.
            if (prog >= 100 && getID.equals("p1")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }

            if (prog >= 100 && getID.equals("p2")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }

            if (prog >= 100 && getID.equals("p3")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p4")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p5")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p6")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p7")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p8")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p9")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p10")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p11")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p12")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }
            if (prog >= 100 && getID.equals("p13")) {
                profile_image_gift_holder_health.setImageResource(R.drawable.ic_star);
                achievementModel.setIcon(R.drawable.ic_star);
                achievementModel.setIs_enabled(true);
            } else {
                profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
            }

        } else {

            profile_image_gift_holder_health.setImageResource(achievementModel.getIcon());
        }


        tv_days_smoke_free_first_quit.setText("PULSE RATE");
        tv_badgeDays_health.setText(String.valueOf(postion + 1));

        // A recycled holder's listener from an earlier bind is cleared when this badge is locked.
        if (achievementModel.isIs_enabled()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(itemView.getContext(), BadgeAchievementActivity.class);
                    intent.putExtra("selectedIcon", achievementModel.getIcon());
                    intent.putExtra("selctedPosition", postion + 1);
                    intent.putExtra("selectedText", "PULSE RATE");


                    itemView.getContext().startActivity(intent);

                }
            });

        } else {
            itemView.setOnClickListener(null);
        }


    }

    /**
     * Tests the lowest bit, which also works for negatives in two's complement. For example, 4 & 1
     * is 0, so 4 is even, while -3 & 1 is 1, so -3 is odd.
     */
    public static boolean isEven(int num) {
        return (num & 1) == 0;
    }
}
