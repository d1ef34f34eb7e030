/*
 * Supplies default values chosen by kind: kind 3 gives a PagerState starting at page 5000, kind 4
 * gives the page count 10000, kind 5 gives a new LazyListState, and every other kind gives Unit.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState

class HomeDefaultsProvider(
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            // Page 5000 of the 10000 pages from kind 4 leaves 5000 pages before it and 4999 after
            // it.
            3 -> PagerState(currentPage = 5000, pageCount = HomeDefaultsProvider(4) as () -> Int)
            4 -> 10000
            5 -> LazyListState()
            6 -> Unit
            7 -> Unit
            8 -> Unit
            else -> Unit
        }
    }
}
