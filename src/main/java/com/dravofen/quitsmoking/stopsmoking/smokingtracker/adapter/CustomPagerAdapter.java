/*
 * Supplies the two pages of a fragment pager: position 0 is a SmokeFreeFragment and position 1 a
 * SameAsSmokeFree. As a FragmentStatePagerAdapter it may destroy pages that scroll away and later
 * call getItem again. That is why each call builds a fresh fragment.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.SameAsSmokeFree;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments.SmokeFreeFragment;

public class CustomPagerAdapter extends FragmentStatePagerAdapter {



    public CustomPagerAdapter(FragmentManager fm) {
        super(fm);


    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {

            case 0:
                fragment =  new SmokeFreeFragment();
                break;
            case 1:
                fragment = new SameAsSmokeFree();
                break;
        }

        // Positions other than 0 and 1 yield null. The pager asks only for positions below
        // getCount, which is 2.
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
