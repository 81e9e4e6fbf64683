/*
 * Binds one cigarettes-not-smoked badge, unlocking it once the stored count passes that row's
 * threshold, and lets unlocked badges open BadgeAchievementActivity. bindData reads the count from
 * TinyDB key "finalcigdDays", sets a divider's visibility from the row's index and the list size,
 * then picks the icon. Unlocking writes the active icon and enabled flag into the model, so the
 * state stays with the adapter's list. Only the first four positions have thresholds.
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

public class CigNotSmokedHolder extends RecyclerView.ViewHolder {

    TextView tv_cig_not_smoked;
    TinyDB tinyDB;
    View simpl_view;
    ImageView profile_image_gift_holder_cig_not_smoke;

    public CigNotSmokedHolder(@NonNull View itemView) {
        super(itemView);
        profile_image_gift_holder_cig_not_smoke=itemView.findViewById(R.id.profile_image_gift_holder_cig_not_smoke);
        tv_cig_not_smoked=itemView.findViewById(R.id.tv_cig_not_smoked);
        simpl_view=itemView.findViewById(R.id.simpl_view);
        tinyDB=TinyDB.getInstance(itemView.getContext());


    }

    public void bindData(final AchievementModel achievementModel, final int position,int size) {
        // A missing value defaults to 0.0, which leaves every badge on the model's icon.
        double finalCigs=tinyDB.getDouble("finalcigdDays",0.0);

        // The divider shows on even rows except the last: with 4 rows it is visible at 0 and 2,
        // with 3 rows only at 0.
        if(isEven(position)){

            if(position==size-1){
                  simpl_view.setVisibility(View.GONE);
            }else {
                  simpl_view.setVisibility(View.VISIBLE);
            }


        }else {

            simpl_view.setVisibility(View.GONE);
        }

        if(finalCigs!=0.0){

           // Truncated, so 19.9 counts as 19 and does not unlock the first badge.
           long cigsNotSmoked =(long )finalCigs;
            // Thresholds are 20 and 100 inclusive for positions 0 and 1, and strictly above 1000
            // and 10000 for positions 2 and 3.
            if(cigsNotSmoked>= 20 && position==0){
                profile_image_gift_holder_cig_not_smoke.setImageResource(R.drawable.twenty_cig_active);
                achievementModel.setIcon(R.drawable.twenty_cig_active);
                achievementModel.setIs_enabled(true);

            }else {
                // Each check's else branch resets the image to the model's icon; since an
                // unlocking branch also stores the active icon in the model, the later resets keep
                // showing it. Example: position 0 with 150 sets the twenty icon, and the three
                // later else branches set that same icon again.
                profile_image_gift_holder_cig_not_smoke.setImageResource(achievementModel.getIcon());

            }

            if(cigsNotSmoked>= 100 && position==1){
                profile_image_gift_holder_cig_not_smoke.setImageResource(R.drawable.hundred_cig_active);
                achievementModel.setIcon(R.drawable.hundred_cig_active);
                achievementModel.setIs_enabled(true);

            }else {
                profile_image_gift_holder_cig_not_smoke.setImageResource(achievementModel.getIcon());

            }

            if(cigsNotSmoked> 1000 && position==2){
                profile_image_gift_holder_cig_not_smoke.setImageResource(R.drawable.thousand_cig_active);
                achievementModel.setIcon(R.drawable.thousand_cig_active);
                achievementModel.setIs_enabled(true);

            }else {
                profile_image_gift_holder_cig_not_smoke.setImageResource(achievementModel.getIcon());

            }

            if(cigsNotSmoked> 10000 && position==3){
                profile_image_gift_holder_cig_not_smoke.setImageResource(R.drawable.onek_cig_active);
                achievementModel.setIcon(R.drawable.onek_cig_active);
                achievementModel.setIs_enabled(true);

            }else {
                profile_image_gift_holder_cig_not_smoke.setImageResource(achievementModel.getIcon());

            }

        }else {

            profile_image_gift_holder_cig_not_smoke.setImageResource(achievementModel.getIcon());

        }

        // Only unlocked rows get a click listener; a listener left on a recycled view is removed.
        if (achievementModel.isIs_enabled()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), BadgeAchievementActivity.class);
                    intent.putExtra("selectedIcon",achievementModel.getIcon());
                    // Passes the one-based badge number.
                    intent.putExtra("selctedPosition",position+1);
                    intent.putExtra("selectedText","CIGARETTES NOT SMOKED");
                    itemView.getContext().startActivity(intent);
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }

    }

    /**
     * Tests the low bit, which also gives the right answer for negative values such as -2.
     */
    public static boolean isEven(int value) {
        return (value & 1) == 0;
    }
}
