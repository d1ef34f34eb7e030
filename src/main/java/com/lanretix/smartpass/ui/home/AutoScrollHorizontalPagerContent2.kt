// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Holds every argument of one modifier.FixedAreaPageIndicator call so that the call can be
 * repeated later against whatever Composer and Int are passed in.
 */
class AutoScrollHorizontalPagerContent2(
    private val modifier: Modifier.Companion,
    private val pageCount: Int,
    private val initialPage: Int,
    private val userScrollEnabled: Boolean,
    private val autoScrollEnabled: Boolean,
    private val intervalIndex: Int,
    private val startOffset: Float,
    private val endOffset: Float,
    private val startColor: Long,
    private val endColor: Long,
    private val shape: RoundedCornerShape,
    private val onClickToggleScroll: Function1<Any?, Unit>,
    private val changedFlags: Int,
    private val changedFlags1: Int
) : Function2<Any?, Any?, Unit> {
    /**
     * p1 must be a Composer and p2 an Int, or the casts throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val integer = p2 as Int
        // changedFlags is OR-ed with 1 before updateChangedFlags, so bit 0 is always set, while
        // changedFlags1 goes through updateChangedFlags unchanged. For example, changedFlags
        // 0b0110 becomes 0b0111 before it is passed on.
        modifier.FixedAreaPageIndicator(
            pageCount, initialPage, userScrollEnabled, autoScrollEnabled, intervalIndex,
            startOffset, endOffset, startColor, endColor, shape, onClickToggleScroll, composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags1)
        )
    }
}
