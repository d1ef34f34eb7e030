/*
 * A tap on a music item goes through ClickThrottle.throttleClick, which is handed a second
 * function object. That object flips the item's selected flag, but only when toggle mode was on
 * when the first object was built.
 */
package com.lanretix.smartpass.ui.favorite.list

import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

internal class MusicItemActionLambda(
    val isToggleMode: Boolean,
    val item: MusicManager.MusicInfo,
): Function0<Unit> {
    override fun invoke(): Unit {
        // Runs the selection toggle through the click throttle
        ClickThrottle.throttleClick(MusicItemSelectLambda(isToggleMode, item))
    }

}

internal class MusicItemSelectLambda(
    val isSelected: Boolean,
    val item: MusicManager.MusicInfo,
): Function0<Unit> {
    override fun invoke(): Unit {
        // When false, invoking does nothing and the item's selection stays as it was.
        if (isSelected) {
            item.selected = item.selected.not()
        }
    }

}
