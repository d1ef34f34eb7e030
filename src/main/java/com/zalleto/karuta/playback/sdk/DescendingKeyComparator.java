/*
 * Orders PopupState items by displayMode.key, largest first, by swapping the arguments; null keys
 * sort last.
 */
package com.zalleto.karuta.playback.sdk;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescendingKeyComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t1, Object t2) {
        return ComparisonsKt.compareValues(((PopupState) t2).displayMode.key, ((PopupState) t1).displayMode.key);
    }
}
