/*
 * Carries one recorded craving: severity and date-time text, an integer icon, a resisted or
 * not-resisted label, an optional string identifier, four integer ID fields, free-text comments
 * and a seekbar integer. The two constructors differ only in whether the identifier is passed.
 * Every field has a plain getter and setter, so an instance can be changed after it is built.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.models;

public class CravingAddedListModel {
    String severity;
    String dateTime;
    int icon;
    String resisted_notresisted;

    /**
     * Stays null when the ten-argument constructor is used, until setUniqueID is called.
     */
    String uniqueID;
    int yes_noSpinnerID;
    int feelingID;
    int doingID;
    int youWithID;
    String comments;
    int seekbar;

    /**
     * Argument order matters because several neighbouring parameters share a type: swapping
     * feelingID and doingID, or severity and dateTime, still compiles and silently stores the
     * values in the wrong fields.
     */
    public CravingAddedListModel(String severity, String dateTime, int icon, String resisted_notresisted, String uniqueID, int yes_noSpinnerID, int feelingID, int doingID, int youWithID, String comments, int seekbar) {
        this.severity = severity;
        this.dateTime = dateTime;
        this.icon = icon;
        this.resisted_notresisted = resisted_notresisted;
        this.uniqueID = uniqueID;
        this.yes_noSpinnerID = yes_noSpinnerID;
        this.feelingID = feelingID;
        this.doingID = doingID;
        this.youWithID = youWithID;
        this.comments = comments;
        this.seekbar = seekbar;

    }

    /**
     * Same order as the full constructor with uniqueID left out, so that field keeps its default
     * of null.
     */
    public CravingAddedListModel(String severity, String dateTime, int icon, String resisted_notresisted, int yes_noSpinnerID, int feelingID, int doingID, int youWithID, String comments, int seekbar) {
        this.severity = severity;
        this.dateTime = dateTime;
        this.icon = icon;
        this.resisted_notresisted = resisted_notresisted;
        this.yes_noSpinnerID = yes_noSpinnerID;
        this.feelingID = feelingID;
        this.doingID = doingID;
        this.youWithID = youWithID;
        this.comments = comments;
        this.seekbar = seekbar;

    }

    /**
     * The seekbar value is stored exactly as given; no range is enforced here.
     */
    public int getSeekbar() {
        return seekbar;
    }

    public void setSeekbar(int seekbar) {
        this.seekbar = seekbar;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getFeelingID() {
        return feelingID;
    }

    public void setFeelingID(int feelingID) {
        this.feelingID = feelingID;
    }

    public int getDoingID() {
        return doingID;
    }

    public void setDoingID(int doingID) {
        this.doingID = doingID;
    }

    public int getYouWithID() {
        return youWithID;
    }

    public void setYouWithID(int youWithID) {
        this.youWithID = youWithID;
    }

    public int getYes_noSpinnerID() {
        return yes_noSpinnerID;
    }

    public void setYes_noSpinnerID(int yes_noSpinnerID) {
        this.yes_noSpinnerID = yes_noSpinnerID;
    }

    public String getSeverity() {
        return severity;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getIcon() {
        return icon;
    }

    public String getResisted_notresisted() {
        return resisted_notresisted;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setResisted_notresisted(String resisted_notresisted) {
        this.resisted_notresisted = resisted_notresisted;
    }

    /**
     * The only way to give an identifier to an object built with the ten-argument constructor.
     */
    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }
}
