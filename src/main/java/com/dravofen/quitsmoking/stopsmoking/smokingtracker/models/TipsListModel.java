package com.dravofen.quitsmoking.stopsmoking.smokingtracker.models;

/**
 * One tip: its text and an icon resource id.
 */
public class TipsListModel {
    String title;
    int icon;

    /**
     * The icon is a drawable resource id, such as R.drawable.ic_record_button.
     */
    public TipsListModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
