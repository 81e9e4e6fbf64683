/*
 * Builds a one-card about list titled with the app's name and holding a single version row.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.about;

import android.content.Context;
import android.content.pm.PackageManager;

import com.danielstone.materialaboutlibrary.model.MaterialAboutActionItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;
import com.dravofen.quitsmoking.stopsmoking.smokingtracker.R;

/**
 * Builds the about page: the app's name and its version.
 */
public class About_content {

    public static MaterialAboutList createMaterialAboutList(Context context) {
        String version;
        try {
            // Reads versionName from the installed package info of this app.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails the row is still added, with an empty subtext.
            version = "";
        }
        MaterialAboutCard appCard = new MaterialAboutCard.Builder()
                .title(context.getString(R.string.app_name))
                .addItem(new MaterialAboutActionItem.Builder().text("Version").subText(version).build())
                .build();
        // The list is built fresh on each call and holds only this card.
        return new MaterialAboutList.Builder().addCard(appCard).build();
    }
}
