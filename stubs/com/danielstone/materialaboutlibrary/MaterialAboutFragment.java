/*
 * Stand-in for the Material About Library's MaterialAboutFragment, which the registry does not
 * serve: a support Fragment that asks its subclass for the list and shows the text of each card
 * and item, one under the other.
 */
package com.danielstone.materialaboutlibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.danielstone.materialaboutlibrary.model.MaterialAboutActionItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;

public abstract class MaterialAboutFragment extends Fragment {

    protected abstract MaterialAboutList getMaterialAboutList(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(padding, padding, padding, padding);
        // Builds plain TextViews in a ScrollView, whereas the library shows the list as cards in a
        // RecyclerView.
        for (MaterialAboutCard card : getMaterialAboutList(context).getCards()) {
            if (card.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(card.getTitle());
                title.setTypeface(Typeface.DEFAULT_BOLD);
                column.addView(title);
            }
            for (MaterialAboutActionItem item : card.getItems()) {
                TextView text = new TextView(context);
                text.setText(item.getSubText() == null ? item.getText() : item.getText() + "\n" + item.getSubText());
                text.setPadding(0, padding / 2, 0, 0);
                column.addView(text);
            }
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(column);
        return scrollView;
    }
}
