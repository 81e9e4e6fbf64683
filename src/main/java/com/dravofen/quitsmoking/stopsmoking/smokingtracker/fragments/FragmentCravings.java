/*
 * Shows the cravings saved under TinyDB's "cravingList" key, and shows a hint instead when there
 * are none. It subscribes to the shared RX event bus. An UpdateCravingList event reloads the list
 * from storage. A DeleteCravingList event removes the matching item, saves the list back and
 * reloads it. A banner ad appears only for users who are not premium. One button opens the tips
 * screen and the other opens the add-craving screen. onDestroy disposes the subscription and
 * clears the cache directory.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravofen.quitsmoking.stopsmoking.smokingtracker.AddCravingActivity;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.QuitSmokingTips;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.adapter.CravingAddedAdapter;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.db.TinyDB;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.DeleteCravingList;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.event.UpdateCravingList;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.models.CravingAddedListModel;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils.RXEventBusUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FragmentCravings extends Fragment {
    private TextView tv_craving_explore;
    private TextView tv_craving_explore_list;
    private FloatingActionButton floatingActionButton;
    private TextView tv_date_time;
    private TextView tv_no_location_data;
    private TextView tv_no_location_data2;
    private ImageView iv_smoking_icon1;
    private ImageView iv_smokingIcon2;
    private TextView tv_date_time2;
    private ImageView tv_severity;
    private TextView tv_severity2;
    private ImageView iv_more;
    String resisted_notresisted;
    String datetime;
    private TextView tv_hint_to_add_list;
    RecyclerView rc_craving_list;
    CravingAddedAdapter cravingAddedAdapter;
    Disposable disposable;
    AdView mAdView;
    int icon;

    /**
     * Replaced by a fresh copy from storage on each delete event; it holds the list as last saved
     * there.
     */
    ArrayList<CravingAddedListModel> cravingAddedListModels = new ArrayList<>();




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cravings, container, false);
        // Subscription lives until the view is recreated or onDestroy disposes it; events sent
        // while the fragment exists reach onReceiveEvent.
        if (disposable != null)
            disposable.dispose();
        // subscribeOn sets only the thread the subscription is made on. There is no observeOn, so
        // onReceiveEvent runs on whichever thread emits, and it changes views.
        disposable = RXEventBusUtils.getInstance().getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onReceiveEvent(o));
        SP = PreferenceManager.getDefaultSharedPreferences(getActivity());

        tv_craving_explore = (TextView) view.findViewById(R.id.tv_craving_explore);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab_add_craving);
        tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
        iv_smoking_icon1 = (ImageView) view.findViewById(R.id.iv_smoking_icon1);
        tv_severity = (ImageView) view.findViewById(R.id.tv_severity);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        tv_hint_to_add_list = (TextView) view.findViewById(R.id.tv_hint_to_add_list);
        rc_craving_list = (RecyclerView) view.findViewById(R.id.rc_craving_list);
        mAdView = (com.google.android.gms.ads.AdView) view.findViewById(R.id.adView_second);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Same rule as elsewhere: the banner is shown after loading, only if it is GONE and
        // is_premium is false.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mAdView.getVisibility() == View.GONE) {
                    boolean val = TinyDB.getInstance(getContext()).getBoolean("is_premium");
                    if (!val) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        mAdView.loadAd(adRequest);

        cravingAddedAdapter = new CravingAddedAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rc_craving_list.setLayoutManager(linearLayoutManager);

        // With an empty stored list, no adapter is attached and the hint is shown.
        // UpdateCravingList attaches the adapter later.
        if (TinyDB.getInstance(getContext()).getListObject("cravingList", CravingAddedListModel.class).size() <= 0) {
            tv_hint_to_add_list.setVisibility(View.VISIBLE);
        } else if (TinyDB.getInstance(getContext()).getListObject("cravingList", CravingAddedListModel.class).size() > 0) {
            rc_craving_list.setAdapter(cravingAddedAdapter);
            cravingAddedAdapter.setData(getdata());
            tv_hint_to_add_list.setVisibility(View.GONE);
        }


        // Opens the tips screen.
        tv_craving_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), QuitSmokingTips.class);
                startActivity(intent);
            }
        });

        // Opens the add-craving screen. The list refreshes only when an UpdateCravingList event
        // arrives.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddCravingActivity.class);
                startActivity(intent);
            }
        });
        return view;

    }

    /**
     * Reads a fresh list from storage on every call, so the adapter always mirrors what was last
     * saved.
     */
    private ArrayList<CravingAddedListModel> getdata() {

        return TinyDB.getInstance(getContext()).getListObject("cravingList", CravingAddedListModel.class);

    }

    private void onReceiveEvent(Object o) throws IOException {
        // Attaching the adapter here is needed because none is attached when the list started
        // empty.
        if (o instanceof UpdateCravingList) {


            tv_hint_to_add_list.setVisibility(View.GONE);
            rc_craving_list.setAdapter(cravingAddedAdapter);
            cravingAddedAdapter.setData(getdata());


        }

        if (o instanceof DeleteCravingList) {
            String id = ((DeleteCravingList) o).getUniID();

            cravingAddedListModels = TinyDB.getInstance(getContext()).getListObject("cravingList", CravingAddedListModel.class);
            // Removes only the first item with a matching ID. The loop breaks right after removal
            // because going on with the for-each iterator would throw
            // ConcurrentModificationException. If no item matches, the unchanged list is saved
            // back.
            for (CravingAddedListModel s : cravingAddedListModels) {
                if (s.getUniqueID().equals(id)) {
                    cravingAddedListModels.remove(s);
                    break;
                }
            }
            // Saves the shortened list and then reloads it from storage, so the adapter shows what
            // was persisted.
            TinyDB.getInstance(getContext()).putListObject("cravingList", cravingAddedListModels);
            cravingAddedAdapter.setData(getdata());

            // Shows the hint again once the last craving is gone; this branch never hides it.
            if(cravingAddedListModels.size()<=0) {
                tv_hint_to_add_list.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Same behaviour as FragmentAchievements.deleteCache: exceptions are printed and the result is
     * ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same depth-first delete as FragmentAchievements.deleteDir. It stops at the first failure and
     * returns false for null or for a path that does not exist.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        // The cache is cleared only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            deleteCache(getActivity());

        }
        // Ends the event-bus subscription so that no further events reach this fragment's views.
        disposable.dispose();
        System.gc();

        super.onDestroy();
    }

    /**
     * Set in onCreateView from the default shared preferences.
     */
    private SharedPreferences SP;
}
