package com.dravofen.quitsmoking.stopsmoking.smokingtracker.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the field's resulting text is a whole number from min to max.
 */
public class InputFilterMinMax implements InputFilter {
    private final int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the text the field would show after the edit: typing "3" at the end of "12"
        // gives "123".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // Deleting is always allowed, so the field can be cleared and typed again.
        if (result.isEmpty()) {
            // Returning null keeps the edit unchanged.
            return null;
        }
        try {
            // Every keystroke is checked, so with a min of 10 the first digit "1" alone is
            // refused.
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a whole number: rejected below
        }
        // Returning an empty string drops the edit and leaves the field as it was.
        return "";
    }
}
