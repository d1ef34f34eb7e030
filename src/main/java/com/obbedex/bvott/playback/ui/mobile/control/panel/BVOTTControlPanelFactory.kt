/*
 * Builds the control panel that matches the playback's panel style and wires it to a view model
 * running on the main dispatcher. In the Video branch, one logger is shared by the view model, the
 * end-roll manager and the op-skip manager, and one GetSettingConfigUseCase is shared by the view
 * model and the op-skip manager. The Linear branch needs only the playback. Every call creates new
 * instances, including a fresh BVOTTControlPanelPlaybackBehavior, so its recorded playing flag is
 * never shared between panels.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import android.content.Context

import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.sdk.log.BVOTTPlaybackLogger
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarInflater
import com.obbedex.bvott.playback.ui.mobile.core.common.AutoHideViewController
import com.obbedex.bvott.playback.ui.mobile.core.model.PlaybackPanelStyle
import com.obbedex.bvott.playback.ui.mobile.core.model.PlaybackParams
import com.obbedex.bvott.playback.ui.mobile.endroll.DefaultEndRollManager
import com.obbedex.bvott.playback.ui.mobile.opskip.DefaultOpSkipManager
import com.obbedex.bvott.playback.ui.mobile.setting.domain.GetSettingConfigUseCase

import kotlinx.coroutines.Dispatchers

class BVOTTControlPanelFactory : ControlPanelFactory {
    /**
     * The when is an expression with no else branch, so a new PlaybackPanelStyle subtype will not
     * compile until it gets its own branch here.
     */
    override fun createControlPanel(
        context: Context,
        params: PlaybackParams,
        timeBarInflater: TimeBarInflater,
        autoHideController: AutoHideViewController,
        playback: BVOTTSessionPlayback,
    ): PanelControl = when (params.playbackPanelStyle) {
        is PlaybackPanelStyle.Video -> {
            val logger = BVOTTPlaybackLogger()
            // Built from the same playback the view model receives, and passed to both the view
            // model and the op-skip manager so that both use one instance.
            val getSettingConfigUseCase = GetSettingConfigUseCase(playback)
            val viewModel = VideoControlPanelViewModel(
                playbackLogger = logger,
                params = params,
                sessionPlayback = playback,
                dispatcher = Dispatchers.Main,
                playbackBehavior = BVOTTControlPanelPlaybackBehavior(),
                getSettingConfigUseCase = getSettingConfigUseCase,
                endRollManager = DefaultEndRollManager(logger),
                opSkipManager = DefaultOpSkipManager(
                    logger = logger,
                    context = context,
                    getSettingConfigUseCase = getSettingConfigUseCase
                ),
            )
            VideoControlPanel(
                context = context,
                timeBarInflater = timeBarInflater,
                autoHideController = autoHideController,
                viewModel = viewModel,
            )
        }
        is PlaybackPanelStyle.Linear ->
            LinearControlPanel(
                context = context,
                timeBarInflater = timeBarInflater,
                autoHideController = autoHideController,
                viewModel = LinearControlPanelViewModel(
                    playback = playback,
                    playbackBehavior = BVOTTControlPanelPlaybackBehavior(),
                    dispatcher = Dispatchers.Main,
                ),
            )
    }
}
