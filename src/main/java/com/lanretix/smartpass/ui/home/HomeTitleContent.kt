// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.HomeTitleSettings

/**
 * Repeats TitleRow, an extension on the Long color, with the captured title, click handler and
 * modifier.
 */
class HomeTitleContent(
    private val color: Long,
    private val title: HomeTitleSettings.TitleData,
    private val onClick: Function1<Any?, Unit>,
    private val modifier: Modifier,
    private val changedFlags: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val integer = p2 as Int
        // changedFlags has bit 0 set before updateChangedFlags runs, so 8 becomes 9.
        color.TitleRow(title, onClick, modifier, composer, updateChangedFlags(changedFlags or 1))
    }
}
