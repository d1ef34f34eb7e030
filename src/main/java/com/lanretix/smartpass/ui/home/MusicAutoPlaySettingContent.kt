/*
 * Wraps a MusicAutoPlaySettingDialogView as a composable lambda that calls its Content. Both kind
 * branches do the same thing, passing the stored changed flags with bit 0 set instead of the
 * incoming changedFlags.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class MusicAutoPlaySettingContent(
    private val view: MusicAutoPlaySettingDialogView,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    override operator fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> view.Content(composer, updateChangedFlags(changed or 1))
            else -> view.Content(composer, updateChangedFlags(changed or 1))
        }
    }
}
