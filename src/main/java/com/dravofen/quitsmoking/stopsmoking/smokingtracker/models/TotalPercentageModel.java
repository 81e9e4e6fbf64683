package com.dravofen.quitsmoking.stopsmoking.smokingtracker.models;

/**
 * Progress of one health milestone: the percentage as text and the milestone id ("p1" to "p13").
 */
public class TotalPercentageModel {
    String percentage;
    String id;

    /**
     * The percentage is held as text; rows are matched by id.
     */
    public TotalPercentageModel(String percentage, String id) {
        this.percentage = percentage;
        this.id = id;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getId() {
        return id;
    }
}
