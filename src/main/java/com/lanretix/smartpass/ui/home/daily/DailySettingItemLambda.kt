/*
 * Holds the arguments of one clickable composable call so it can be replayed; the public
 * constructor used decides kind, and invoke sends the stored flags, composer, modifier and onClick
 * to the matching composable.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.home.ponta.PontaCardWarningMessage

/**
 * Restart lambda that recomposes a clickable item selected by [kind].
 */
class DailySettingItemLambda private constructor(
    val kind: Int,
    val modifier: Modifier,
    val onClick: () -> Unit,
    val changedFlags: Int,
    val defaultFlags: Int
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    /**
     * Modifier before onClick sets kind 1, which reaches the PontaCardWarningMessage branch.
     */
    constructor(modifier: Modifier, onClick: () -> Unit, changedFlags: Int, defaultFlags: Int) :
        this(1, modifier, onClick, changedFlags, defaultFlags)

    /**
     * onClick before modifier sets kind 0, which reaches HomeDailySettingItem; the two
     * constructors differ only in argument order.
     */
    constructor(onClick: () -> Unit, modifier: Modifier, changedFlags: Int, defaultFlags: Int) :
        this(0, modifier, onClick, changedFlags, defaultFlags)

    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        // Both branches OR bit 1 into changedFlags before updateChangedFlags.
        when (kind) {
            0 -> HomeDailySettingItem(
                updateChangedFlags(changedFlags or 1), defaultFlags, composer, modifier, onClick
            )
            else -> PontaCardWarningMessage(
                updateChangedFlags(changedFlags or 1), defaultFlags, composer, modifier, onClick
            )
        }
    }
}
