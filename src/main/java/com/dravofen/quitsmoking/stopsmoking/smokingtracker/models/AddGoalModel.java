package com.dravofen.quitsmoking.stopsmoking.smokingtracker.models;

/**
 * One saving goal as it was added: its cost, the money saved and still missing at that time, the
 * progress in percent and its title.
 */
public class AddGoalModel {
    String cost;
    String savedMoney;
    String remaining;
    int progress;
    String title;

    /**
     * These are values taken when the goal was added; the amounts are held as text.
     */
    public AddGoalModel(String cost, String savedMoney, String remaining, int progress, String title) {
        this.cost = cost;
        this.savedMoney = savedMoney;
        this.remaining = remaining;
        this.progress = progress;
        this.title = title;
    }

    public String getCost() {
        return cost;
    }

    public String getTitle() {
        return title;
    }
}
