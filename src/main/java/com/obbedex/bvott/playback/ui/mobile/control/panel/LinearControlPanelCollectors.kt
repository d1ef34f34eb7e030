/*
 * Two flow collectors drive a LinearControlPanel. One turns each LinearViewState into changes to
 * the loading bar, play button, menu and error screen; the other turns each LinearEvent into time
 * bar, time text and title updates. Both act on the panel's own members inside with(panel), so
 * they share its state, notably errorUI and timeFormatHelper.useCustomText. On these paths
 * showError first removes any earlier error screen and Preparing removes it too, so only one error
 * UI is attached to kksPlayerController at a time.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.ui.mobile.ICustomView
import com.obbedex.bvott.playback.ui.mobile.core.common.setVisible
import kotlinx.coroutines.flow.FlowCollector

/**
 * Renders each view state of the linear panel: the loading bar, the active play button, the menu
 * and the error UI.
 */
internal class LinearControlPanelStateCollector(
    private val panel: LinearControlPanel,
) : FlowCollector<LinearViewState> {
    override suspend fun emit(value: LinearViewState) {
        with(panel) {
            when (value) {
                LinearViewState.Idle -> setLoadingVisible(false)

                LinearViewState.Loading -> {
                    // Loading clears the custom-text mode that a Preparing state may have set, so
                    // the formatted times show again.
                    timeFormatHelper.useCustomText = false
                    setLoadingVisible(true)
                }

                LinearViewState.Preparing -> {
                    hideError()
                    // The preparing text stands in for the times until the content is ready.
                    timeFormatHelper.useCustomText = true
                    setLoadingVisible(true)
                    // The menu stays off until ContentReady turns it back on; Error turns it off
                    // again.
                    setFunctionalMenuEnabled(false)
                }

                is LinearViewState.ContentReady -> {
                    timeFormatHelper.useCustomText = false
                    setLoadingVisible(false)
                    setFunctionalMenuEnabled(true)
                    // The button shows the opposite action: playing content gets the pause button,
                    // and paused content gets the play button.
                    showActiveButton(
                        if (value.isPlaying) ICustomView.ViewType.PAUSE_BUTTON else ICustomView.ViewType.PLAY_BUTTON
                    )
                }

                is LinearViewState.End -> {
                    setLoadingVisible(false)
                    showActiveButton(
                        if (value.canReplay) ICustomView.ViewType.REPLAY_BUTTON else ICustomView.ViewType.PLAY_BUTTON
                    )
                    setPanelVisibility(true, false)
                }

                is LinearViewState.Error -> {
                    setLoadingVisible(false)
                    setFunctionalMenuEnabled(false)
                    // Replaces any error UI already shown, because showError calls hideError
                    // first.
                    showError(value.code)
                    showActiveButton(ICustomView.ViewType.REPLAY_BUTTON)
                }

                LinearViewState.Seeking -> setLoadingVisible(false)

                LinearViewState.Stop -> {
                    setLoadingVisible(false)
                    showActiveButton(ICustomView.ViewType.PLAY_BUTTON)
                }

                LinearViewState.Release -> setLoadingVisible(false)
            }
        }
    }

    /**
     * Removes the error UI from the player controller and drops the reference. With no error shown
     * the safe call does nothing, so calling it again has no effect.
     */
    private fun LinearControlPanel.hideError() {
        errorUI?.hide(controlPanelBinding.kksPlayerController)
        errorUI = null
    }

    private fun LinearControlPanel.showError(code: String) {
        hideError()
        val handle = errorHandleFactory.createErrorHandle(code)
        val ui = errorUIFactory.create(context, errorUIConfig)
        ui.setOnActionClickedListener(handle.actionListener)
        ui.setTitle(handle.errorTitle)
        ui.setErrorDetails(handle.errorMessage, code, handle.showCode)
        ui.setActions(handle.actions)
        ui.setErrorIconResourceId(handle.iconResId)
        // The error UI is shown only after its title, details, actions and icon are set. It is
        // stored afterwards so the next hideError can remove it.
        ui.show(controlPanelBinding.kksPlayerController)
        errorUI = ui
    }
}

/**
 * Applies the linear panel's events: the player binder, the progress and the content's metadata.
 */
internal class LinearControlPanelEventCollector(
    private val panel: LinearControlPanel,
) : FlowCollector<LinearEvent> {
    override suspend fun emit(value: LinearEvent) {
        with(panel) {
            // A binder event is dropped when no playerBinderReadyListener is set.
            when (value) {
                is LinearEvent.PlayerBinderEvent -> playerBinderReadyListener?.onPlayerBinderReady(value.binder)

                is LinearEvent.ProgressUpdateEvent -> {
                    // The seekbar and the position text take different positions from the event,
                    // positionForSeekbar and positionForText, while the duration feeds both the
                    // bar and its text.
                    timeBarView.setPosition(value.positionForSeekbar)
                    timeBarView.setDuration(value.duration)
                    timeBarView.setBufferedPosition(value.bufferPosition)
                    controlPanelBinding.mezzaninePosition.text = timeFormatHelper.formatTime(value.positionForText)
                    controlPanelBinding.mezzanineDuration.text = timeFormatHelper.formatTime(value.duration)
                }

                is LinearEvent.MetaInfoEvent -> {
                    val meta = value.meta
                    topControlPanelBinding.title.text = meta.title
                    // An empty subtitle hides the view as GONE, so it takes no space; the text is
                    // set either way.
                    topControlPanelBinding.subtitle.setVisible(meta.subtitle.isNotEmpty())
                    topControlPanelBinding.subtitle.text = meta.subtitle
                    topControlPanelBinding.time.text = meta.time
                    timeBarView.setSeekable(meta.seekable)
                }
            }
        }
    }
}
