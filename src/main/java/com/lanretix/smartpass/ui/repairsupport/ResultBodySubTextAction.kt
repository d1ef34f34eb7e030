/*
 * Acts as a click handler that plays the click sound, then opens the Confirm link for the result
 * bottom sheet.
 */
package com.lanretix.smartpass.ui.repairsupport

import android.view.SoundEffectConstants
import android.view.View

import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.Link
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.ScreenType

internal class ResultBodySubTextAction(
    private val view: View,
    private val model: RepairSupportEntryViewModel?,
) : () -> Unit {
    override fun invoke() {
        view.playSoundEffect(SoundEffectConstants.CLICK)
        // When model is null, only the sound plays.
        model?.openLink(Link.Confirm, ScreenType.ResultBottomSheet)
    }
}
