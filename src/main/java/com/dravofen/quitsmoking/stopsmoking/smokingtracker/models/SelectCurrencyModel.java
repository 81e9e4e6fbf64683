/*
 * Pairs a currency label with a checked flag so one object can stand for a selectable currency
 * row; both values are set at construction and stay mutable through the setters.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.models;

public class SelectCurrencyModel {
    String currencyText;
    boolean checkState;

    public SelectCurrencyModel(String currencyText, boolean checkState) {
        this.currencyText = currencyText;
        this.checkState = checkState;
    }

    public String getCurrencyText() {
        return currencyText;
    }

    public void setCurrencyText(String currencyText) {
        this.currencyText = currencyText;
    }

    public boolean isCheckState() {
        return checkState;
    }

    /**
     * Changes only this object; clearing other rows so that just one stays checked is left to
     * whoever holds the list.
     */
    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }
}
