/*
 * Reads a value on demand from an untyped target. Kind 0 returns a PagerState's current page, and
 * any other kind calls ChangeHomeDailyCardInitialOrderAbTest on a TabOsusumeViewModel.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.pager.PagerState

class PagerStateLambda(
    private val target: Any,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as PagerState).currentPage
            else -> (target as TabOsusumeViewModel).ChangeHomeDailyCardInitialOrderAbTest()
        }
    }
}
