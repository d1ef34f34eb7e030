/*
 * Holds the arguments of one title/subtitle composable call so the call can be replayed: invoke
 * sends the stored flags, composer, modifier, title and subtitle to the composable that kind
 * picks.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentMagazineCard
import com.lanretix.smartpass.ui.home.entertainment.VideoCard
import com.lanretix.smartpass.ui.settings.SettingListItem

/**
 * Restart lambda that recomposes one of the title/subtitle items selected by [kind].
 */
class DailyItemContentLambda(
    val title: String,
    val subtitle: String,
    val modifier: Modifier,
    val changedFlags: Int,
    val defaultFlags: Int,
    val kind: Int
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    /**
     * The modifier-first order fixes kind at 3, so instances built this way always reach
     * SettingListItem.
     */
    constructor(
        modifier: Modifier,
        title: String,
        subtitle: String,
        changedFlags: Int,
        defaultFlags: Int
    ) : this(title, subtitle, modifier, changedFlags, defaultFlags, 3)

    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        // Bit 1 is ORed into the stored changedFlags before updateChangedFlags, and every branch
        // gets this same value along with the unchanged defaultFlags.
        val flags = updateChangedFlags(changedFlags or 1)
        // Kinds 0, 1 and 2 pick the first three branches; any other value, negative ones included,
        // falls to the else branch.
        when (kind) {
            0 -> HomeDailyItemTitle(flags, defaultFlags, composer, modifier, title, subtitle)
            1 -> EntertainmentMagazineCard(flags, defaultFlags, composer, modifier, title, subtitle)
            2 -> VideoCard(flags, defaultFlags, composer, modifier, title, subtitle)
            else -> SettingListItem(flags, defaultFlags, composer, modifier, title, subtitle)
        }
    }
}
