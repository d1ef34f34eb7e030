/*
 * Pages a list of items of one Type, three per page, starting at page 1.
 */
package com.lanretix.pass.launcher.osusume;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class RecommendationItems implements OsusumeItem {
    public enum Type {
        PERSON
    }

    public final RecommendationItems.Type type;
    public final ArrayList items = new ArrayList();
    public int page;
    public final int pageSize;

    public RecommendationItems(@NonNull Type type) {
        this.page = 1;
        this.type = type;
        this.pageSize = 3;
    }

    /**
     * Adds the current page's items to pageItems and returns whether more items follow; it does
     * not advance page. With 5 items, page 1 adds indices 0 to 2 and returns true, and page 2 adds
     * 3 and 4 and returns false. A page whose start index is past the list size throws from
     * subList.
     */
    public final boolean fillPage(@NonNull ArrayList pageItems) {
        int fromIndex = (this.page - 1) * this.pageSize;
        int toIndex = this.page * this.pageSize;
        var items = this.items;
        if (toIndex >= items.size()) {
            pageItems.addAll(items.subList(fromIndex, items.size()));
            return false;
        }

        pageItems.addAll(items.subList(fromIndex, toIndex));
        return true;
    }
}
