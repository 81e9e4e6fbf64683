/*
 * Hands the about screen's content to the material-about library: the base fragment calls
 * getMaterialAboutList, which delegates each time to About_content.createMaterialAboutList.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.about;

import android.content.Context;

import com.danielstone.materialaboutlibrary.MaterialAboutFragment;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;

public class About_fragment extends MaterialAboutFragment {
    @Override
    protected MaterialAboutList getMaterialAboutList(Context context) {
        return About_content.createMaterialAboutList(context);
    }
}
