package com.dravofen.quitsmoking.stopsmoking.smokingtracker.event;

/**
 * Event posted when a currency row is picked: the row's position and the currency's name.
 */
public class SelectCurrencyEvent {
    String position;
    String currencyName;

    /**
     * The position is kept as text; only the name has a getter.
     */
    public SelectCurrencyEvent(String position, String currencyName) {
        this.position = position;
        this.currencyName = currencyName;
    }

    public String getCurrencyName() {
        return currencyName;
    }
}
