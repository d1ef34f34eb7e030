/*
 * Answers one question about a Compose LazyListState per call, the question fixed by mode at
 * construction. Mode 0 returns the current layout info, and mode 1 a Pair of the first and last
 * visible item indices. Any other mode returns the index of a visible item lying at the list
 * start, or -1.
 */
package com.lanretix.smartpass.ui.home;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LazyListInspector implements Function0 {
    public final int mode;
    public final LazyListState state;

    public LazyListInspector(LazyListState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.state.getLayoutInfo();
            case 1:
                LazyListItemInfo firstOrNull = CollectionsKt.firstOrNull(this.state.getLayoutInfo().getVisibleItemsInfo());
                LazyListItemInfo lastOrNull = CollectionsKt.lastOrNull(this.state.getLayoutInfo().getVisibleItemsInfo());
                // An empty visible list yields Pair(-1, -1); with items 3 to 8 visible the result
                // is Pair(3, 8).
                return new Pair(firstOrNull != null ? firstOrNull.getIndex() : -1, lastOrNull != null ? lastOrNull.getIndex() : -1);
            default:
                int index = -1;
                // The search is skipped, leaving -1, only while a scroll is running and the list
                // can still scroll both forward and backward.
                if (!this.state.isScrollInProgress() || !this.state.getCanScrollForward() || !this.state.getCanScrollBackward()) {
                    // First visible item whose offset lies within -5..5 of the list start
                    LazyListItemInfo fixedItem = null;
                    Iterator<LazyListItemInfo> iterator = this.state.getLayoutInfo().getVisibleItemsInfo().iterator();
                    while (iterator.hasNext()) {
                        LazyListItemInfo info = iterator.next();
                        int offset = info.getOffset();
                        // Offsets -5 through 5 count, so 5 matches and 6 does not; the first match
                        // in visible order wins.
                        if (-5 <= offset && offset < 6) {
                            fixedItem = info;
                            break;
                        }
                    }
                    if (fixedItem != null) {
                        index = fixedItem.getIndex();
                    }
                }
                return Integer.valueOf(index);
        }
    }
}
