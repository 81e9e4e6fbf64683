/*
 * Holds an integer icon value and an enabled flag, both set by the constructor and changeable
 * afterwards through plain getters and setters.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.models;

public class AchievementModel {
    int icon;
    boolean is_enabled;

    public AchievementModel(int icon, boolean is_enabled) {
        this.icon = icon;
        this.is_enabled = is_enabled;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public void setIs_enabled(boolean is_enabled) {
        this.is_enabled = is_enabled;
    }
}
