// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.location.HasSettingContent
import com.lanretix.smartpass.ui.location.NoSettingContent
import com.lanretix.smartpass.ui.web.CloseButton

/**
 * Repeats one of four composables, chosen by kind, each taking the arguments in the order flags,
 * composer, modifier, onClick: 0 calls HistoryButton, 1 calls HasSettingContent, 2 calls
 * NoSettingContent, and any other value calls CloseButton.
 */
class HomeComposableWrapper(
    private val onClick: Function0<Unit>,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {

    /**
     * p1 must be a Composer and p2 an Int, or the casts throw. Each branch sets bit 0 of
     * changedFlags before updateChangedFlags runs.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val integer = p2 as Int
        when (kind) {
            0 -> HistoryButton(updateChangedFlags(changedFlags or 1), composer, modifier, onClick)
            1 -> HasSettingContent(updateChangedFlags(changedFlags or 1), composer, modifier, onClick)
            2 -> NoSettingContent(updateChangedFlags(changedFlags or 1), composer, modifier, onClick)
            else -> CloseButton(updateChangedFlags(changedFlags or 1), composer, modifier, onClick)
        }
    }

    /**
     * Takes modifier before onClick and fixes kind at 0, so instances built this way always repeat
     * HistoryButton.
     */
    constructor(
        modifier: Modifier,
        onClick: Function0<Unit>,
        changedFlags: Int
    ) : this(onClick, modifier, changedFlags, 0)
}
