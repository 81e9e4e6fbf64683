/*
 * Binds one row of the life-regained badge list. It reads the stored regained-day count, unlocks
 * the badge whose row position matches a reached threshold, and wires unlocked rows to open
 * BadgeAchievementActivity. Positions 0 to 8 map in order to thresholds of 1, 3, 7, 14, 30, 90,
 * 180, 365 and 1825 days. An unlock writes the new icon and enabled flag into the AchievementModel
 * passed in, and nothing here sets that flag back to false, so that model keeps them on later
 * binds. A divider view is shown only after even rows other than the last.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.BadgeAchievementActivity;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.AchievementModel;

public class LifeRegainedItemHolder extends RecyclerView.ViewHolder {

    ImageView iv_life_regained_holder;
    View simpl_view;
    int finalDay;
    /**
     * Store handle fetched once in the constructor; the day count is read from it again on every
     * bind so a row reflects the latest saved value.
     */
    TinyDB tinyDB;
    boolean isCheck = false;

    LifeRegainedItemHolder(View itemView) {
        super(itemView);
        tinyDB = TinyDB.getInstance(itemView.getContext());
        iv_life_regained_holder = (ImageView) itemView.findViewById(R.id.iv_life_regained_holder);
        simpl_view = itemView.findViewById(R.id.simpl_view);
    }

    public void bindData(AchievementModel achievementModel, int position, int listSize) {
        // A missing key and a stored zero both give 0, which skips every threshold check below and
        // leaves the model's own icon.
        double lifeDays = tinyDB.getDouble("finalLifeRegainedDays", 0);
        // With listSize 9, rows 0, 2, 4 and 6 show the divider while row 8, the last, and every
        // odd row hide it; both branches set visibility because a recycled view keeps its old
        // state.
        if (isEven(position)) {
            if (position == listSize - 1)
                simpl_view.setVisibility(View.GONE);
            else
                simpl_view.setVisibility(View.VISIBLE);
        } else {
            simpl_view.setVisibility(View.GONE);
        }
        if (lifeDays != 0) {

            // Truncates toward zero, so 2.9 days counts as 2 and qualifies only row 0.
            long finalLifeRegainedDays = (long) lifeDays;

            //    ONE DAY
            if (finalLifeRegainedDays >= 1) {
                if (position == 0) {
                    iv_life_regained_holder.setImageResource(R.drawable.one_life_regained);
                    achievementModel.setIcon(R.drawable.one_life_regained);
                    achievementModel.setIs_enabled(true);
                } else {
                    iv_life_regained_holder.setImageResource(achievementModel.getIcon());
                }
            } else {
                iv_life_regained_holder.setImageResource(achievementModel.getIcon());
            }

            //    THREE DAY
            if (finalLifeRegainedDays >= 3) {
                if (position == 1) {
                    iv_life_regained_holder.setImageResource(R.drawable.three_life_regained);
                    achievementModel.setIcon(R.drawable.three_life_regained);
                    achievementModel.setIs_enabled(true);
                } else {
                    iv_life_regained_holder.setImageResource(achievementModel.getIcon());
                }
            } else {
                iv_life_regained_holder.setImageResource(achievementModel.getIcon());
            }

            //    SEVEN DAY
            if (finalLifeRegainedDays >= 7) {
                if (position == 2) {
                    iv_life_regained_holder.setImageResource(R.drawable.seven_regained_life);
                    achievementModel.setIcon(R.drawable.seven_regained_life);
                    achievementModel.setIs_enabled(true);
                } else {
                    iv_life_regained_holder.setImageResource(achievementModel.getIcon());
                }
            } else {
                iv_life_regained_holder.setImageResource(achievementModel.getIcon());
            }

            //    FOURTEEN DAY
            if (finalLifeRegainedDays >= 14) {
                if (position == 3) {
                    iv_life_regained_holder.setImageResource(R.drawable.fourteen_life_regained);
                    achievementModel.setIcon(R.drawable.fourteen_life_regained);
                    achievementModel.setIs_enabled(true);
                } else {
                    iv_life_regained_holder.setImageResource(achievementModel.getIcon());
                }
            } else {
                iv_life_regained_holder.setImageResource(achievementModel.getIcon());
            }

            //    THIRTY DAY
            if (finalLifeRegainedDays >= 30) {
                if (position == 4) {
                    iv_life_regained_holder.setImageResource(R.drawable.thirty_life_regained);
                    achievementModel.setIcon(R.drawable.thirty_life_regained);
                    achievementModel.setIs_enabled(true);
                } else {
                    iv_life_regained_holder.setImageResource(achievementModel.getIcon());
                }
            } else {
                iv_life_regained_holder.setImageResource(achievementModel.getIcon());
            }

            //    NINETY DAY
            if (finalLifeRegainedDays >= 90) {
                if (position == 5) {
                    iv_life_regained_holder.setImageResource(R.drawable.ninety_life_regained);
                    achievementModel.setIcon(R.drawable.ninety_life_regained);
                    achievementModel.setIs_enabled(true);
                } else {
                    iv_life_regained_holder.setImageResource(achievementModel.getIcon());
                }
            } else {
                iv_life_regained_holder.setImageResource(achievementModel.getIcon());
            }

            //    ONE EIGHTY DAY
            if (finalLifeRegainedDays >= 180) {
                if (position == 6) {
                    iv_life_regained_holder.setImageResource(R.drawable.one_eighty_life_regained);
                    achievementModel.setIcon(R.drawable.one_eighty_life_regained);
                    achievementModel.setIs_enabled(true);
                } else {
                    iv_life_regained_holder.setImageResource(achievementModel.getIcon());
                }
            } else {
                iv_life_regained_holder.setImageResource(achievementModel.getIcon());
            }

            //    ONE YEAR DAY
            if (finalLifeRegainedDays >= 365) {
                if (position == 7) {
                    iv_life_regained_holder.setImageResource(R.drawable.one_year_life_regained);
                    achievementModel.setIcon(R.drawable.one_year_life_regained);
                    achievementModel.setIs_enabled(true);
                } else {
                    iv_life_regained_holder.setImageResource(achievementModel.getIcon());
                }
            } else {
                iv_life_regained_holder.setImageResource(achievementModel.getIcon());
            }

            //    EIGHTEEN TWENTY FIVE DAY
            if (finalLifeRegainedDays >= 1825) {
                if (position == 8) {
                    iv_life_regained_holder.setImageResource(R.drawable.eighteen_twenty_five_regained);
                    achievementModel.setIcon(R.drawable.eighteen_twenty_five_regained);
                    achievementModel.setIs_enabled(true);
                } else {
                    iv_life_regained_holder.setImageResource(achievementModel.getIcon());
                }
            } else {
                iv_life_regained_holder.setImageResource(achievementModel.getIcon());
            }
        } else {
            // With zero days no unlock happens here, but a model enabled by an earlier bind still
            // shows its stored icon.
            iv_life_regained_holder.setImageResource(achievementModel.getIcon());
        }

        // Checked after the threshold blocks so a badge unlocked during this bind becomes
        // clickable at once.
        if (achievementModel.isIs_enabled()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(itemView.getContext(), BadgeAchievementActivity.class);
                    i.putExtra("selectedIcon", achievementModel.getIcon());
                    // The row number is passed one-based, so position 0 goes out as 1.
                    i.putExtra("selctedPosition", position + 1);
                    i.putExtra("selectedText", "LIFE REGAINED DAYS");
                    itemView.getContext().startActivity(i);
                }
            });
        } else {
            // Clears a listener left from an earlier bind of this recycled view, so locked rows do
            // not react to taps.
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Tests the lowest bit, which is 0 for every even int, negatives included in two's complement;
     * for example -2 & 1 is 0 and 7 & 1 is 1.
     */
    public static boolean isEven(int value) {
        // 1 is used to extract the
        // last bit of the number
        if ((value & 1) == 0)
            return true;
        else
            return false;
    }
}
