/*
 * Routes clicks in a popup card dialog by index. Indexes 0 to 2 run the primary action when the
 * binding state reports the limit reached. Any other index runs it when the state is playable.
 * Index 0 also, when a player holder exists, opens the current item's optional-action link through
 * the detail view model and tracks a call-to-action click.
 */
package com.zalleto.karuta.playback.sdk

import android.view.View

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

class PlayerDetailClickListener(
    private val owner: PopupCardDialogFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                if (owner.binding().state.isLimitReached) {
                    owner.handlePrimaryAction()
                }
                // With no playerHolder, the link and the tracking are skipped, but the primary
                // action above may still have run.
                owner.binding().playerHolder?.let { playerHolder ->
                    val viewModel: PlayerDetailViewModel = playerHolder.activity.viewModelState.value
                    viewModel.handleEvent(OpenLinkAction(viewModel.currentItem.getOptionalAction()))
                    viewModel.dataTrackerManager.track(
                        GoogleAnalyticsClickCallToActionEvent(
                            "meet the limit",
                            viewModel.currentItem.getOptionalAction()
                        )
                    )
                }
            }

            1 -> {
                if (owner.binding().state.isLimitReached) {
                    owner.handlePrimaryAction()
                }
                owner.binding().playerHolder
            }

            2 -> {
                if (owner.binding().state.isLimitReached) {
                    owner.handlePrimaryAction()
                }
                owner.binding().playerHolder
            }

            else -> {
                if (owner.binding().state.isPlayable) {
                    owner.handlePrimaryAction()
                }
                owner.binding().playerHolder
            }
        }
    }
}
