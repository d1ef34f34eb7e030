package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.pager.PagerState

/**
 * kind 0 saves a [PagerState] as a list; the other kinds are no-op navigation callbacks.
 */
private class PagerStateListSaverLambda(private val kind: Int) : Function2<Any, Any?, Any> {
    override fun invoke(scopeOrItem: Any, stateOrBubble: Any?): Any {
        return when (this.kind) {
            0 -> {
                // The cast throws if kind 0 receives anything other than a PagerState.
                val pagerState = stateOrBubble as PagerState
                // Saved as [page, fraction], with the fraction clamped to -0.5..0.5. For example,
                // 0.8 is stored as 0.5.
                listOf(pagerState.currentPage, pagerState.currentPageOffsetFraction.coerceIn(-0.5f, 0.5f))
            }
            else -> Unit
        }
    }
}
