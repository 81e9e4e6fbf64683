/*
 * Binds one row of the smoke-free-days badge list. It reads the stored smoke-free day count,
 * unlocks the badge whose row position matches a reached threshold, and makes unlocked rows open
 * BadgeAchievementActivity. Positions 0 to 8 map in order to 1, 3, 7, 14, 30, 90, 180, 365 and
 * 1825 days. An unlock writes the icon and enabled flag into the AchievementModel passed in, which
 * the holder never resets, so that model stays unlocked on later binds. A divider view shows only
 * after even rows other than the last.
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

public class SmokeFreeDaysItemHolder extends RecyclerView.ViewHolder {

    ImageView circleImageView;
    View simpl_view;
    /**
     * Store handle fetched once per holder; the count is read again on each bind.
     */
    TinyDB tinyDB;

    public SmokeFreeDaysItemHolder(View itemView) {
        super(itemView);
        circleImageView = (ImageView) itemView.findViewById(R.id.profile_image_gift_holder_days);
        simpl_view = itemView.findViewById(R.id.simpl_view);
        tinyDB = TinyDB.getInstance(itemView.getContext());
    }

    public void bindData(AchievementModel achievementModel, int position, int listSize) {

        // For listSize 5, rows 0 and 2 show the divider, while row 4, the last, and odd rows hide
        // it; each branch sets visibility since a recycled view keeps what it had.
        if (isEven(position)) {
            if (position == listSize - 1)
                simpl_view.setVisibility(View.GONE);
            else
                simpl_view.setVisibility(View.VISIBLE);
        } else {
            simpl_view.setVisibility(View.GONE);
        }

        // A missing key and a stored zero both yield 0 and skip all threshold checks.
        double smokeFreeDays = tinyDB.getDouble("finalsmokefreeDays", 0);

        if (smokeFreeDays != 0) {
            // The cast truncates, so 6.99 days counts as 6 and qualifies rows 0 and 1 only.
            long smokeFreeDay = (long) smokeFreeDays;

            // Each block runs for every row and always sets the image, either to its own badge
            // when the position matches or to the model's current icon. For 40 days at position 4:
            // the blocks for 1 to 14 days paint the model icon, the 30-day block unlocks
            // thirty_days, and the 90-day block and later repaint it from the now-updated model.
            if (smokeFreeDay >= 1) {
                if (position == 0) {
                    circleImageView.setImageResource(R.drawable.day_one);
                    achievementModel.setIcon(R.drawable.day_one);
                    achievementModel.setIs_enabled(true);
                } else {
                    circleImageView.setImageResource(achievementModel.getIcon());
                }
            } else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }

            if (smokeFreeDay >= 3) {
                if (position == 1) {
                    circleImageView.setImageResource(R.drawable.three_days);
                    achievementModel.setIcon(R.drawable.three_days);
                    achievementModel.setIs_enabled(true);
                } else {
                    circleImageView.setImageResource(achievementModel.getIcon());
                }
            } else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }

            if (smokeFreeDay >= 7) {
                if (position == 2) {
                    circleImageView.setImageResource(R.drawable.seven_days);
                    achievementModel.setIcon(R.drawable.seven_days);
                    achievementModel.setIs_enabled(true);
                } else {
                    circleImageView.setImageResource(achievementModel.getIcon());
                }
            } else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }

            if (smokeFreeDay >= 14) {
                if (position == 3) {
                    circleImageView.setImageResource(R.drawable.fourteen_days);
                    achievementModel.setIcon(R.drawable.fourteen_days);
                    achievementModel.setIs_enabled(true);
                } else {
                    circleImageView.setImageResource(achievementModel.getIcon());
                }
            } else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }

            if (smokeFreeDay >= 30) {
                if (position == 4) {
                    circleImageView.setImageResource(R.drawable.thirty_days);
                    achievementModel.setIcon(R.drawable.thirty_days);
                    achievementModel.setIs_enabled(true);
                } else {
                    circleImageView.setImageResource(achievementModel.getIcon());
                }
            } else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }

            if (smokeFreeDay >= 90) {
                if (position == 5) {
                    circleImageView.setImageResource(R.drawable.ninety_days);
                    achievementModel.setIcon(R.drawable.ninety_days);
                    achievementModel.setIs_enabled(true);
                } else {
                    circleImageView.setImageResource(achievementModel.getIcon());
                }
            } else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }

            if (smokeFreeDay >= 180) {
                if (position == 6) {
                    circleImageView.setImageResource(R.drawable.one_eighty_days);
                    achievementModel.setIcon(R.drawable.one_eighty_days);
                    achievementModel.setIs_enabled(true);
                } else {
                    circleImageView.setImageResource(achievementModel.getIcon());
                }
            } else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }

            if (smokeFreeDay >= 365) {
                if (position == 7) {
                    circleImageView.setImageResource(R.drawable.one_year);
                    achievementModel.setIcon(R.drawable.one_year);
                    achievementModel.setIs_enabled(true);
                } else {
                    circleImageView.setImageResource(achievementModel.getIcon());
                }
            } else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }

            // Position 8 is the last row any block can unlock; higher positions only show the
            // model icon.
            if (smokeFreeDay >= 1825) {
                if (position == 8) {
                    circleImageView.setImageResource(R.drawable.eighteen_twenty_five);
                    achievementModel.setIcon(R.drawable.eighteen_twenty_five);
                    achievementModel.setIs_enabled(true);
                } else {
                    circleImageView.setImageResource(achievementModel.getIcon());
                }
            } else {
                circleImageView.setImageResource(achievementModel.getIcon());
            }
        } else {
            // With zero days nothing is unlocked here, though a model enabled earlier keeps its
            // stored icon and stays clickable.
            circleImageView.setImageResource(achievementModel.getIcon());
        }

        // Read after the threshold blocks, so a badge unlocked in this bind is clickable straight
        // away.
        if (achievementModel.isIs_enabled()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(itemView.getContext(), BadgeAchievementActivity.class);
                    i.putExtra("selectedIcon", achievementModel.getIcon());
                    // Sends the one-based row number, so position 4 goes out as 5.
                    i.putExtra("selctedPosition", position + 1);
                    i.putExtra("selectedText", "SMOKE FREE DAYS");
                    itemView.getContext().startActivity(i);
                }
            });
        } else {
            // Removes a listener left by an earlier bind of this recycled view.
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Checks the lowest bit, which is 0 for every even int, negatives included; 6 & 1 is 0, 7 & 1
     * is 1.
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
