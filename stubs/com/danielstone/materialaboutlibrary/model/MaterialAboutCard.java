/*
 * Stand-in for the Material About Library's MaterialAboutCard (not served by the registry): a
 * titled group of items.
 */
package com.danielstone.materialaboutlibrary.model;

import java.util.ArrayList;
import java.util.List;

public class MaterialAboutCard {
    private final CharSequence title;
    /**
     * Holds only action items, whereas the library's card takes any MaterialAboutItem, title items
     * included.
     */
    private final List<MaterialAboutActionItem> items;

    private MaterialAboutCard(CharSequence title, List<MaterialAboutActionItem> items) {
        this.title = title;
        this.items = items;
    }

    public CharSequence getTitle() {
        return title;
    }

    public List<MaterialAboutActionItem> getItems() {
        return items;
    }

    public static class Builder {
        private CharSequence title;
        private final List<MaterialAboutActionItem> items = new ArrayList<>();

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder addItem(MaterialAboutActionItem item) {
            items.add(item);
            return this;
        }

        public MaterialAboutCard build() {
            return new MaterialAboutCard(title, items);
        }
    }
}
