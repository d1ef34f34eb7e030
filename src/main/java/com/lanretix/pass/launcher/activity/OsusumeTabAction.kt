package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.lazy.LazyListState

/**
 * fragment must be a TabOsusumeFragment for kinds 0 and 1 and a LazyListState otherwise; a
 * mismatch throws ClassCastException.
 */
class OsusumeTabAction(
    val fragment: Any,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val fragment = fragment as TabOsusumeFragment
                // The video auto-play setting belongs to the settings screens; it is started by
                // class name.
                fragment.openVideoAutoPlaySetting()
                return Unit
            }
            1 -> {
                val osusumeFragment = (fragment as TabOsusumeFragment)
                // Kind 1 hands the work to the host activity through TabOsusumeActivityConsumer
                // with kind 1.
                osusumeFragment.runWithActivity(TabOsusumeActivityConsumer(
                    osusumeFragment, 1))
                return Unit
            }

            else -> {
                // True while a special entertainment item is on screen
                return (fragment as LazyListState).layoutInfo.visibleItemsInfo
                    .any { it.contentType == "entertainment:special" }
            }
        }
    }
}
