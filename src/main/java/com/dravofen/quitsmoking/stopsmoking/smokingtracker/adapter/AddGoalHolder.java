/*
 * Renders one savings goal as cost, amount saved, amount remaining and a ring showing percent
 * complete. bindData reads the money saved from TinyDB key "SPmoneySavedString", compares it with
 * the goal's cost string, and switches the row between a percentage view and a completed view with
 * a congratulations banner. The stored "addGoalList" is read only to check that at least one goal
 * exists; the shown numbers come from the model the adapter passes in.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.AddGoalModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RingProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AddGoalHolder extends RecyclerView.ViewHolder {


    TextView tv_costs,tv_already_saved,tv_remaining_cost,tv_time_remaining_perct,tv_title;
    RingProgressBar progressBarPerct;
    RelativeLayout rl_congrats;
    /**
     * Replaced by the stored list on every bind before it is read.
     */
    ArrayList<AddGoalModel> addGoalModels=new ArrayList<>();
    TinyDB tinyDB;
    String goalSavedMoney;
    double remaining;
    public AddGoalHolder(@NonNull View itemView) {
        super(itemView);
        tv_costs=itemView.findViewById(R.id.tv_costs);
        tv_title=itemView.findViewById(R.id.tv_smoke);
        tv_already_saved=itemView.findViewById(R.id.tv_already_saved);
        tv_remaining_cost=itemView.findViewById(R.id.tv_remaining_cost);
        tv_time_remaining_perct=itemView.findViewById(R.id.tv_time_remaining_perct);
        progressBarPerct=itemView.findViewById(R.id.progressBarPerct);
        rl_congrats=itemView.findViewById(R.id.rl_congrats);
        tinyDB=TinyDB.getInstance(itemView.getContext());


    }

    public void bindData(final AddGoalModel addGoalModel, final int position, int listsize) {


        goalSavedMoney=tinyDB.getString("SPmoneySavedString");
        // An unset value counts as zero saved.
        if(goalSavedMoney.equals("")){
            goalSavedMoney="0";
        }
        double savedMoney=Double.parseDouble(goalSavedMoney);
        // Whole units are used for the remaining amount; 1234.7 saved becomes 1234.
        long  finalgoalSavedMoney=(long)savedMoney;

         addGoalModels=tinyDB.getListObject("addGoalList", AddGoalModel.class);
        // Nothing in the row is set when the stored list is empty.
        if(addGoalModels.size()>0){


            // A negative total is shown and counted as 0.
            if(savedMoney<0.0){
                goalSavedMoney="0";
                finalgoalSavedMoney=0;
            }

            // The cost must parse as a number or parseDouble throws NumberFormatException; it is
            // truncated like the savings.
            long finalCost=(long) Double.parseDouble(addGoalModel.getCost());

            // Remaining never goes below 0: 1234 saved against a cost of 5000 leaves 3766, shown
            // as "3766.0", and 6000 saved leaves 0.
            if(finalgoalSavedMoney>finalCost){
                remaining=0.0;
            }
            else {
                remaining=finalCost-finalgoalSavedMoney;
            }

            String remainingString=String.valueOf(remaining);
            if(remaining<=0.0){
                remainingString="0.0";
            }


            // An empty title falls back to "Smoke".
            if(!addGoalModel.getTitle().equals("")){
                tv_title.setText(addGoalModel.getTitle());
            }else {
                tv_title.setText("Smoke");
            }




            // Uses the untruncated savings, then truncates: 1234.7 / 5000 * 100 = 24.694 gives 24.
            // A cost of 0 with positive savings gives an infinite quotient, which casts to
            // Long.MAX_VALUE and shows Completed; 0 / 0 is NaN and casts to 0.
            long percentage = (long)((Double.parseDouble(goalSavedMoney)/Double.parseDouble(addGoalModel.getCost()))*100);

            // No fraction digits, grouped by thousands: a cost of 12500 shows as "12,500".
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String costString=formatter.format(Double.parseDouble(addGoalModel.getCost()));
            tv_costs.setText("Cost: "+costString);
           double already_saved=Double.parseDouble(goalSavedMoney);
            // Printed as Java prints a double, such as "1234.7" or "0.0".
            tv_already_saved.setText("Already saved: "+already_saved);
            tv_remaining_cost.setText("Remaining: "+remainingString);


            progressBarPerct.setMax(100);
            // Both branches set the text size and banner visibility because a recycled view keeps
            // whatever the previous row set.
            if(percentage>=100){
                tv_time_remaining_perct.setText("Completed");
                progressBarPerct.setProgress(100);
                tv_time_remaining_perct.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources()
                        .getDimension(R.dimen.normal_text_size));
                rl_congrats.setVisibility(View.VISIBLE);

            }else {
                long shownpercent=percentage;
                // A negative percentage, possible only with a negative cost since negative savings
                // were reset to 0, is drawn as 0%.
                if(percentage<0){
                    shownpercent=0;
                }
                tv_time_remaining_perct.setText(shownpercent+"%");
                progressBarPerct.setProgress((int)shownpercent);
                tv_time_remaining_perct.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources()
                        .getDimension(R.dimen.text_size));
                rl_congrats.setVisibility(View.GONE);

            }

        }

    }
}
