/*
 * Stand-in for the Material About Library's MaterialAboutActionItem (not served by the registry):
 * one line of text with an optional second line.
 */
package com.danielstone.materialaboutlibrary.model;

public class MaterialAboutActionItem {
    private final CharSequence text;
    private final CharSequence subText;

    private MaterialAboutActionItem(CharSequence text, CharSequence subText) {
        this.text = text;
        this.subText = subText;
    }

    public CharSequence getText() {
        return text;
    }

    public CharSequence getSubText() {
        return subText;
    }

    public static class Builder {
        private CharSequence text;
        private CharSequence subText;

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder subText(CharSequence subText) {
            this.subText = subText;
            return this;
        }

        public MaterialAboutActionItem build() {
            return new MaterialAboutActionItem(text, subText);
        }
    }
}
