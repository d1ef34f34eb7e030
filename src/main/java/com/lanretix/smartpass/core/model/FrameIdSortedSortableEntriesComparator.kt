/*
 * Orders FrameId values by ascending defaultIndex, so HomeInformation sorts before Notice.
 */
package com.lanretix.smartpass.core.model

import java.util.Comparator

class FrameIdSortedSortableEntriesComparator<T> : Comparator<FrameId> {
    override fun compare(a: FrameId, b: FrameId): Int {
        return compareValues(a.defaultIndex, b.defaultIndex)
    }
}
