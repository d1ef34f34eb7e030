/*
 * Plays the click sound on the given view, then asks the view model to open a link for the entry
 * screen: kind 0 opens CheckStatus and any other kind opens CheckPurchaseDate.
 */
package com.lanretix.smartpass.ui.repairsupport

import android.view.SoundEffectConstants
import android.view.View

/**
 * リンクのクリック時に効果音を鳴らし、対応するリンクを開くクリック処理。
 */
class LinkClickAction(
    private val view: View,
    private val viewModel: RepairSupportEntryViewModel?,
    private val kind: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            KIND_STATUS -> {
                view.playSoundEffect(SoundEffectConstants.CLICK)
                // The sound plays even when the view model is null, and only the link open is
                // skipped.
                viewModel?.openLink(
                    RepairSupportEntryViewModel.Link.CheckStatus,
                    RepairSupportEntryViewModel.ScreenType.EntryScreen,
                )
            }

            else -> {
                view.playSoundEffect(SoundEffectConstants.CLICK)
                viewModel?.openLink(
                    RepairSupportEntryViewModel.Link.CheckPurchaseDate,
                    RepairSupportEntryViewModel.ScreenType.EntryScreen,
                )
            }
        }
    }

    companion object {
        private const val KIND_STATUS = 0
    }
}
