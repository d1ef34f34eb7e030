/*
 * Turns view taps, scrub gestures and settings-dialog results into calls on the attached
 * UniPlayerImpl, and keeps the on-screen control state in step. Taps reach onViewTypeChanged,
 * which acts on the player and then refreshes ControlStateManager. The settings button pauses
 * playback, gathers quality, speed, audio, subtitle and toggle options, and hands them to
 * dialogListener as one SettingDialogData. The dialog's answers come back through
 * handleDialogEvent, which applies them to the player, logs analytics events and may ask for a
 * confirmation that later returns as OnPseReload. wasPlayingBeforeMenu is shared by both paths:
 * the first menu-related pause records whether playback was running, and each dismiss or reload
 * resumes only if it was, then clears it.
 */
package com.normetor.player.playback.internal.mobile.service

import android.content.Context
import android.view.View

import com.normetor.player.playback.internal.common.data.AudioTrackItem
import com.normetor.player.playback.internal.common.data.PseConfirmDialogData
import com.normetor.player.playback.internal.common.data.QualityItem
import com.normetor.player.playback.internal.common.data.SettingDialogData
import com.normetor.player.playback.internal.common.data.SettingItem
import com.normetor.player.playback.internal.common.data.SpeedItem
import com.normetor.player.playback.internal.common.data.SubtitleTrackItem
import com.normetor.player.playback.internal.common.service.ControlPanelVisibilityManager
import com.normetor.player.playback.internal.common.util.KKLog
import com.normetor.player.playback.internal.common.util.KeepScreenOnWrapper
import com.normetor.player.playback.internal.mobile.AutoHideControlPanelController
import com.normetor.player.playback.internal.mobile.controlstate.PlayerControlStateType
import com.normetor.player.playback.internal.mobile.controlstate.view.NormalControlState
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem
import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.UniProvider
import com.normetor.player.playback.player.common.callback.DialogEventListener
import com.normetor.player.playback.player.common.callback.UserInterfaceButtonEventListener
import com.normetor.player.playback.player.common.data.MediaConfig
import com.normetor.player.playback.player.common.data.SettingOptionConfig
import com.normetor.player.playback.player.common.data.TrackInfo
import com.normetor.player.playback.player.common.event.PaaSDialogEvent
import com.normetor.player.playback.player.common.event.PaaSHandleDialogEvent
import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.normetor.player.playback.player.mobile.UniView
import com.lanretix.android.smartpass.R

/**
 * Presenter for UniView that is also the UniProvider passed as `this` to ControlStateManager and
 * DefaultPlayerCallback at construction, so both work with this same instance.
 */
internal class UniPresenterImpl(
    internal val view: UniView,
    settingItemHelper: SettingItemHelper,
    private val keepScreenOn: KeepScreenOnWrapper?
) : UniContract.Presenter, UniProvider {
    /**
     * Assigned from outside after construction; while it is null, every tap and dialog result that
     * needs a player is skipped through the `player?.let` guards.
     */
    var player: UniPlayerImpl? = null
    private val settingOptionConfig: SettingOptionConfig = SettingOptionConfig()
    /**
     * Last state accepted by setPlayerControlState, starting at INIT; comparing against it lets
     * the next and previous buttons be set up only on the change from INIT to READY.
     */
    private var controlState: PlayerControlStateType = PlayerControlStateType.INIT
    /**
     * Built on the same view and handed to playerCallback, so showMidControlPanel and the callback
     * update one visibility manager.
     */
    private val controlPanelVisibility = ControlPanelVisibilityManager(view)

    internal val controlStateManager =
        ControlStateManager(view, this, AutoHideControlPanelController(view))
    internal val playerCallback =
        DefaultPlayerCallback(view, this, keepScreenOn, controlPanelVisibility)
    /**
     * Receives the settings and confirmation dialog requests; when it is null, the settings button
     * still pauses playback, but no dialog is asked for.
     */
    internal var dialogListener: DialogEventListener? = null
    /**
     * Notified after most taps in onViewTypeChanged; SETTING_BUTTON notifies it earlier, before
     * the player is paused.
     */
    internal var buttonEventListener: UserInterfaceButtonEventListener? = null

    private var pendingResumeFlag: Boolean? = null

    /**
     * Null means no menu-related pause is pending. It is written only while still null, so the
     * first pause wins: opening settings during playback stores true, and the confirmation pause
     * that follows keeps true even though the player is already paused by then. Each dismiss
     * handler and OnPseReload resumes only on true and then resets it to null.
     */
    internal var wasPlayingBeforeMenu: Boolean? = null

    /** Whether the last READY player showed a live window; the controls change only when it flips. */
    internal var playerIsLive: Boolean = false

    /**
     * A finished seek returns the controls to the ready state, passing the new position along with
     * it.
     */
    override fun onSeek(position: Long) {
        controlStateManager.updateState(controlStateManager.getReadyState(), position)
    }

    /**
     * Keeps the screen on and marks the panel active before the visibility manager decides what to
     * show for MID_CONTROL_PANEL, given the current player, which may be null.
     */
    fun showMidControlPanel() {
        keepScreenOn?.setKeepScreenOn(true)
        view.setControlPanelActive(true)

        val viewType = UniContract.View.ViewType.MID_CONTROL_PANEL
        controlPanelVisibility.updateVisibility(viewType, false, player)
    }

    fun setPlayerControlState(newControlState: PlayerControlStateType) {
        // Refresh runs on every call, including when the state does not change.
        controlStateManager.refresh()

        val message = if (controlState != newControlState) {
            // Only the first INIT-to-READY change shows next and previous; each button is visible
            // only when playbackManager reports a neighbour, and a null player hides both.
            if (newControlState == PlayerControlStateType.READY
                && controlState == PlayerControlStateType.INIT
            ) {
                view.setViewVisibility(
                    UniContract.View.ViewType.NEXT_BUTTON,
                    player?.playbackManager?.hasNext() == true
                )
                view.setViewVisibility(
                    UniContract.View.ViewType.PREVIOUS_BUTTON,
                    player?.playbackManager?.hasPrevious() == true
                )
                view.setAuxiliaryViewsVisible(true)
            }
            // The new state is stored only when it differs, and the log message records whether a
            // change happened.
            controlState = newControlState
            "playerControlState is going to: ${controlState.name}"
        } else {
            "Original player control state is same as new control state ${controlState.name}."
        }
        KKLog.log(
            tag = "UniPresenterImpl",
            msg = message
        )
    }

    fun isControlStateActive(state: ControlState): Boolean {
        return controlStateManager.isControlStateActive(state)
    }

    fun showControlState(state: ControlState) {
        controlStateManager.showControlState(state)
    }

    /**
     * Dispatches every dialog outcome; the branches that touch the player do nothing while player
     * is null, but UpdateSettings and OnErrorMenuDismiss work without one.
     */
    fun handleDialogEvent(event: PaaSHandleDialogEvent) {
        when (event) {
            is PaaSHandleDialogEvent.PlayDefaultQuality -> {
                player?.let { player ->
                    showControlState(ControlState.INIT)
                    // After the quality profile is reset, the current media config's
                    // defaultQuality is set back to whatever pendingIndex holds, so the two agree
                    // again.
                    player.resetQualityProfile()
                    this.player?.let {
                        it.playbackManager.getCurrentMediaConfig().defaultQuality =
                            player.playbackManager.pendingIndex
                    }
                }
            }

            is PaaSHandleDialogEvent.OnSettingConfirm -> {
                KKLog.logInfo(
                    tag = "UniPresenterImpl",
                    msg = "onSettingItemClick() item: ${event.data}"
                )
                // onQualitySelected logs the choice and then stores it as the current media
                // config's defaultQuality. It runs for every quality change, including one still
                // waiting on confirmation.
                player?.let { player ->
                    val onQualitySelected = { quality: Int ->
                        this.player?.let { qualityPlayer ->
                            val videoQualities = qualityPlayer.playerModel.getVideoQualities()
                            val logger = qualityPlayer.logger
                            // Only variants no taller than the chosen height are summarised. For
                            // example, heights 1080, 720 and 480 with quality 720 leave 720 and
                            // 480, so min_height is 480 and max_height is 720.
                            val availableQualities = videoQualities.filter { it.resolution.height <= quality }
                            // When no variant passes the filter, each min and max falls back to 0
                            // (0.0f for frame rate).
                            val minHeight = availableQualities.minOfOrNull { it.resolution.height } ?: 0
                            val maxHeight = availableQualities.maxOfOrNull { it.resolution.height } ?: 0
                            val minWidth = availableQualities.minOfOrNull { it.resolution.width } ?: 0
                            val maxWidth = availableQualities.maxOfOrNull { it.resolution.width } ?: 0
                            val minBitrate = availableQualities.minOfOrNull { it.bitrate } ?: 0
                            val maxBitrate = availableQualities.maxOfOrNull { it.bitrate } ?: 0
                            val minFrameRate = availableQualities.minOfOrNull { it.frameRate } ?: 0.0f
                            val maxFrameRate = availableQualities.maxOfOrNull { it.frameRate } ?: 0.0f
                            logger.eventHandler.logEvent(
                                eventName = "quality_setting_change",
                                properties = mapOf(
                                    "min_height" to minHeight,
                                    "max_height" to maxHeight,
                                    "min_width" to minWidth,
                                    "max_width" to maxWidth,
                                    "min_bitrate" to minBitrate,
                                    "max_bitrate" to maxBitrate,
                                    "min_framerate" to minFrameRate,
                                    "max_framerate" to maxFrameRate,
                                    "quality_name" to if (quality == -720) {
                                        "PSE"
                                    } else {
                                        // Apart from the -720 case, the logged name is the tallest
                                        // height that passed the filter, or "0" when none did.
                                        maxHeight.toString()
                                    }
                                )
                            )
                        }
                        this.player?.let { qualityPlayer ->
                            qualityPlayer.playbackManager.getCurrentMediaConfig(). defaultQuality =
                                quality
                        }
                    }

                    val playerModel = player.playerModel
                    // Every branch except TitleItem refreshes the settings through
                    // SettingItemHelper after applying the change.
                    when (val item = event.data) {
                        is SettingDataItem.QualityItem -> {
                            val selectedQuality: Int = item.quality
                            // Picking the quality that is already pending sets this flag to true,
                            // which skips the whole block below and only refreshes the settings.
                            var shouldWaitForPseConfirmation = player.playbackManager.pendingIndex != null
                                && selectedQuality == player.playbackManager.pendingIndex

                            if (!shouldWaitForPseConfirmation) {
                                player.playbackManager.pendingIndex?.let {
                                    // A negative product means the pending and selected values
                                    // have opposite signs. For example, pendingIndex 1080 with
                                    // selected -720 gives a negative product, so confirmation is
                                    // needed. With no pendingIndex, the flag stays false.
                                    shouldWaitForPseConfirmation = it * selectedQuality < 0
                                }
                                if (shouldWaitForPseConfirmation) {
                                    val isPseSelected = selectedQuality < 0
                                    val bvPlayer = playerModel.player
                                    // Live windows pass no start position; OnPseReload later turns
                                    // that null into 0.
                                    val startTimeMs = if (!bvPlayer.isCurrentWindowLive) {
                                        bvPlayer.currentPosition
                                    } else {
                                        null
                                    }
                                    // The player is paused before the confirmation dialog is
                                    // shown, and the playing state is kept only if no earlier
                                    // pause recorded one.
                                    this.player?.let {
                                        if (wasPlayingBeforeMenu == null) {
                                            wasPlayingBeforeMenu = it.playerModel.player.isPlaying
                                        }
                                        it.pausePlayer()
                                    }
                                    // The dialog is told the target quality, the resume position
                                    // and whether the choice is negative, meaning the negative
                                    // mode is being entered.
                                    dialogListener?.onDialogEvent(
                                        event = PaaSDialogEvent.PseConfirmEvent(
                                            data = PseConfirmDialogData(
                                                selectedQuality = selectedQuality,
                                                currentPositionMs = startTimeMs,
                                                isEntering = isPseSelected
                                            )
                                        )
                                    )
                                }
                                // This call comes before the early return, so defaultQuality is
                                // updated and the change is logged even when the switch waits for
                                // confirmation.
                                onQualitySelected(selectedQuality)
                                if (shouldWaitForPseConfirmation) {
                                    return
                                }
                                // pendingIndex and the height limit change only when no
                                // confirmation is needed. In the other case, the reload through
                                // OnPseReload applies the new quality.
                                player.playbackManager.pendingIndex = item.quality
                                if (item.quality == -720) {
                                    // For -720 the height cap comes from getMaxResolutionHeight,
                                    // and if that is null the existing cap is left unchanged.
                                    val height = player.getMaxResolutionHeight()?.toInt()
                                    if (height != null) {
                                        playerModel.setMaxVideoHeight(height)
                                    }
                                } else {
                                    playerModel.setMaxVideoHeight(item.quality)
                                }
                            }
                            SettingItemHelper.refreshSettings(this, player)
                        }

                        is SettingDataItem.SpeedItem -> {
                            // Speed is applied as given, with no check against the offered
                            // options.
                            player.setSpeed(item.speed)
                            SettingItemHelper.refreshSettings(this, player)
                        }

                        is SettingDataItem.AudioTrackItem -> {
                            val audioTrack: String? = item.audioTrack
                            // The track is switched only when it is non-empty and is one of the
                            // model's audio languages, but the change is logged either way, with
                            // "null" standing in for a missing track.
                            if (!audioTrack.isNullOrEmpty() && playerModel.getAudioLanguages()
                                    .any { it == audioTrack }
                            ) {
                                playerModel.player.setAudioTrack(audioTrack)
                            }
                            player.logger.eventHandler.logEvent(
                                eventName = "audio_track_setting_change",
                                properties = mapOf("lang" to (audioTrack ?: "null"))
                            )
                            SettingItemHelper.refreshSettings(this, player)
                        }

                        is SettingDataItem.SubtitleTrackItem -> {
                            // The chosen subtitle is passed to the model without checking it
                            // against the available list.
                            playerModel.setSubtitle(
                                TrackInfo.Subtitle(
                                    language = item.subtitleTrack,
                                    label = item.subtitleLabel
                                )
                            )
                            val logger = player.logger
                            logger.eventHandler.logEvent(
                                eventName = "subtitle_setting_change",
                                properties = mapOf(
                                    "lang" to (item.subtitleTrack ?: "null")
                                )
                            )
                            SettingItemHelper.refreshSettings(this, player)
                        }
                        // A title row is not a choice.
                        is SettingDataItem.TitleItem -> {}
                    }
                }
            }

            is PaaSHandleDialogEvent.OnPseReload -> {
                // Reloads only when a media config exists. The new config copies every field of
                // the current one except startTimeMs, which comes from the event or is 0,
                // defaultQuality, which is the confirmed quality, and playWhenReady, which prefers
                // the recorded playing state.
                player?.let { player ->
                    player.getMediaConfig()?.let { currentConfig ->
                        val newMediaConfig = MediaConfig(
                            sources = currentConfig.sources,
                            title = currentConfig.title,
                            description = currentConfig.description,
                            imageUrl = currentConfig.imageUrl,
                            startTimeMs = event.startTimeMs ?: 0L,
                            thumbnailSeekingUrl = currentConfig.thumbnailSeekingUrl,
                            contentType = currentConfig.contentType,
                            defaultQuality = event.selectedQuality,
                            playWhenReady = wasPlayingBeforeMenu
                                ?: currentConfig.playWhenReady,
                            sharedUrl = currentConfig.sharedUrl,
                            features = currentConfig.features
                        )
                        // Playback is stopped before the new config is played and started, so the
                        // reload is a full restart at the chosen quality.
                        player.stopPlayback()
                        player.play(mediaConfig = newMediaConfig)
                        player.startPlayback()
                        // Playback resumes only if it was running before the menu; the shared flag
                        // is then cleared so the next menu records a fresh state.
                        if (wasPlayingBeforeMenu == true) {
                            this.player?.resumePlayer()
                        }
                        wasPlayingBeforeMenu = null
                    }
                }
            }

            is PaaSHandleDialogEvent.OnRepeatEnabled -> {
                // Repeat mode is applied to the model and logged with the same boolean.
                player?.let { player ->
                    player.playerModel.setRepeatMode(event.repeatEnabled)
                    player.logger.eventHandler.logEvent(
                        eventName = "loop_setting_change",
                        properties = mapOf("loop" to event.repeatEnabled)
                    )
                }
            }

            is PaaSHandleDialogEvent.UpdateSettings -> {
                for (item in event.data) {
                    when (item.type) {
                        SettingItem.Type.AUTO_PLAY -> {
                            // Only AUTO_PLAY is persisted; other types are ignored. The preferences
                            // file is private, and apply() writes it asynchronously. The
                            // value is read back with a default of true when the settings menu
                            // opens.
                            view.context.getSharedPreferences("paas_config", Context.MODE_PRIVATE).edit().putBoolean("key_auto_play", item.isEnabled).apply()
                        }
                        else -> {}
                    }
                }
            }

            // An error dialog being dismissed leaves the screen through the view, whatever the
            // player's state.
            PaaSHandleDialogEvent.OnErrorMenuDismiss -> view.goBack()

            // Resumes only if playback was running before the menu, then clears the flag. The exit
            // is logged only when a player with a logger is attached.
            PaaSHandleDialogEvent.OnSettingMenuDismiss -> {
                if (wasPlayingBeforeMenu == true) {
                    player?.resumePlayer()
                }
                wasPlayingBeforeMenu = null
                player?.logger?.apply {
                    KKLog.log("PaaSLogger", "onExitSettingMenu")
                    eventHandler.logEvent("setting_page_exited", emptyMap())
                }
            }

            PaaSHandleDialogEvent.OnInfoMenuDismiss -> {
                if (wasPlayingBeforeMenu == true) {
                    player?.resumePlayer()
                }
                wasPlayingBeforeMenu = null
            }

            PaaSHandleDialogEvent.OnPseConfirmMenuDismiss -> {
                if (wasPlayingBeforeMenu == true) {
                    player?.resumePlayer()
                }
                wasPlayingBeforeMenu = null
            }
        }
    }

    /**
     * The action runs first, then the control state is refreshed, and finally the button listener
     * may be notified. A null type falls through to the else branch but still refreshes and
     * notifies.
     */
    override fun onViewTypeChanged(type: UniContract.View.ViewType?) {
        val uniView = view
        val stateManager = controlStateManager
        when (type) {
            UniContract.View.ViewType.LIVE_BUTTON -> {
                // Nothing happens when the player is already near live; otherwise the player seeks
                // and its live window is updated.
                player?.let { player ->
                    if (!player.isNearLive()) {
                        player.playerModel.seekToStart()
                        player.updateLiveWindow()
                    }
                }
            }

            UniContract.View.ViewType.NEXT_BUTTON -> {
                // Next and previous act only when playbackManager reports a neighbour, and then
                // the buffering callback is raised straight away.
                player?.let { player ->
                    if (player.playbackManager.hasNext()) {
                        player.playNextEpisode()
                        player.modelCallback?.onBuffering()
                    }
                }
            }

            UniContract.View.ViewType.PREVIOUS_BUTTON -> {
                player?.let { player ->
                    if (player.playbackManager.hasPrevious()) {
                        player.playPreviousEpisode()
                        player.modelCallback?.onBuffering()
                    }
                }
            }

            UniContract.View.ViewType.PLAY_BUTTON -> {
                player?.resumePlayer()
            }

            UniContract.View.ViewType.PAUSE_BUTTON -> {
                player?.pause()
            }

            UniContract.View.ViewType.SETTING_BUTTON -> {
                // The listener is notified before the player is paused and the dialog is built,
                // which is why the shared notification at the end skips this type.
                val tag = buttonEventListener
                if (tag != null) {
                    tag.onClick()
                }
                player?.let { player ->
                    val playerModel = player.playerModel
                    val bvPlayer = playerModel.player
                    // Stores the playing state only if no earlier pause set it, then pauses, so a
                    // dismiss can restore what the user had.
                    if (wasPlayingBeforeMenu == null) {
                        wasPlayingBeforeMenu = bvPlayer.isPlaying
                    }
                    player.pausePlayer()
                    dialogListener?.let { listener ->
                        val context = view.context

                        // Quality settings
                        val playbackManager = player.playbackManager
                        // With no playback, the quality list is empty. Otherwise the entry equal
                        // to pendingIndex is marked; with no pendingIndex, the first entry is
                        // marked. For example, resolutions 1080, 720 and 480 with no pending index
                        // mark 1080.
                        val qualities = playbackManager.playback?.resolutions ?: emptyList()
                        val currentQuality = playbackManager.pendingIndex
                        val qualityItems = qualities.mapIndexedTo(ArrayList()) { index, quality ->
                            QualityItem(
                                quality,
                                if (currentQuality != null) quality == currentQuality else index == 0
                            )
                        }

                        // Setting items
                        val isCurrentWindowDynamic = bvPlayer.isCurrentWindowDynamic
                        val repeatEnabled = playerModel.repeatMode
                        val settingItems = ArrayList<SettingItem>()
                        // Auto-play and auto-repeat rows are offered only for non-dynamic windows;
                        // auto-play reads the persisted preference and defaults to true.
                        if (!isCurrentWindowDynamic) {
                            val autoPlay = context.getSharedPreferences("paas_config", Context.MODE_PRIVATE)
                                .getBoolean("key_auto_play", true)
                            settingItems.add(SettingItem(SettingItem.Type.AUTO_PLAY, autoPlay))
                            settingItems.add(SettingItem(SettingItem.Type.AUTO_REPEAT, repeatEnabled))
                        }

                        // Speed settings
                        val isCurrentWindowLive = bvPlayer.isCurrentWindowLive
                        val speed = bvPlayer.speed
                        // Live windows get no speed choices. Otherwise each default option is
                        // marked when its float value equals the player's current speed exactly.
                        val speedItems = if (!isCurrentWindowLive) {
                            SettingDialogData.defaultSpeedOptions.map { option ->
                                val floatValue = option.toFloat()
                                SpeedItem(floatValue, floatValue == speed)
                            }
                        } else {
                            emptyList()
                        }

                        // Audio settings
                        val audioLanguages = playerModel.getAudioLanguages().toList()
                        val currentAudioTrack = bvPlayer.currentAudioTrack
                        // An audio row is marked when it matches the current track, ignoring case.
                        val audioTrackItems = audioLanguages.mapTo(ArrayList()) { language ->
                            AudioTrackItem(language, currentAudioTrack.equals(language, ignoreCase = true))
                        }

                        // Subtitle settings, with a "no subtitles" entry first when any exist
                        val subtitles = playerModel.getSubtitles()
                        // A "no subtitles" entry is put first only when at least one subtitle
                        // exists, so a title with none shows an empty subtitle list.
                        if (subtitles.isNotEmpty()) {
                            subtitles.add(
                                0,
                                TrackInfo.Subtitle(
                                    language = player.context.getString(R.string.no_subtitles),
                                    label = null
                                )
                            )
                        }
                        val subtitleList = subtitles.toList()
                        val currentSubtitle = playerModel.getCurrentSubtitle()
                        // A row is selected when its language matches the current subtitle,
                        // ignoring case, or when there is no current subtitle and the row is the
                        // "no subtitles" entry.
                        val subtitleTrackItems = subtitleList.mapTo(ArrayList()) { subtitle ->
                            val isSelected =
                                currentSubtitle?.language.equals(subtitle.language, ignoreCase = true) ||
                                    (currentSubtitle == null &&
                                        subtitle.language == context.getString(R.string.no_subtitles))
                            SubtitleTrackItem(subtitle.language, subtitle.label, isSelected)
                        }

                        // The settingOptionConfig instance, created once with defaults, is sent
                        // with every settings dialog.
                        listener.onDialogEvent(
                            event = PaaSDialogEvent.SettingDialogEvent(
                                data = SettingDialogData(
                                    qualityItems = qualityItems,
                                    settingItems = settingItems,
                                    speedItems = speedItems,
                                    audioTrackItems = audioTrackItems,
                                    subtitleTrackItems = subtitleTrackItems,
                                    // Option settings
                                    optionConfig = settingOptionConfig
                                )
                            )
                        )
                    }
                    // Entering the menu is logged even when no dialog listener is set.
                    KKLog.log(
                        "PaaSLogger",
                        "onEnterSettingMenu"
                    )
                    player.logger.eventHandler.logEvent(
                        eventName = "setting_page_entered",
                        properties = emptyMap()
                    )
                }
            }

            UniContract.View.ViewType.REWIND_BUTTON -> {
                // Rewind and fast forward each move by the same fixed step of 10000.
                player?.rewind(10000L)
            }

            UniContract.View.ViewType.FAST_FORWARD_BUTTON -> {
                player?.forward(10000L)
            }

            UniContract.View.ViewType.CAST_BACK_BUTTON,
            UniContract.View.ViewType.BACK_BUTTON -> {
                uniView.goBack()
            }

            UniContract.View.ViewType.REPLAY_BUTTON -> {
                player?.restart()
            }

            UniContract.View.ViewType.MID_CONTROL_PANEL,
            UniContract.View.ViewType.KKS_CONTROL_PANEL,
            UniContract.View.ViewType.CONTROL_PANEL -> {
                // The panel toggles only in NormalControlState. It counts as shown only when the
                // panel exists, is visible and its inner CONTROL_PANEL view is visible too; any
                // other case counts as hidden, so a tap shows it.
                if (stateManager.getCurrentState() is NormalControlState) {
                    // Toggle the control panel's visibility
                    val current = stateManager.view
                    val controlPanel =
                        !(
                            current.controlPanel == null ||
                                current.controlPanel?.getVisibility() != View.VISIBLE ||
                                current
                                    .controlPanel
                                    ?.getViewByType(UniContract.View.ViewType.CONTROL_PANEL)
                                    ?.getVisibility() != View.VISIBLE
                            )
                    // Sets the opposite of the computed visibility, then refreshes so the control
                    // state sees the change.
                    current.setControlPanelVisible(!controlPanel)
                    stateManager.refresh()
                }
            }

            else -> {
                // do nothing
            }
        }

        // Every tap refreshes here, so the panel toggle above ends up refreshing twice.
        stateManager.refresh()

        // Taps on KKS_CONTROL_PANEL do not notify the button listener, and SETTING_BUTTON taps
        // notified it before the menu opened.
        if (type != UniContract.View.ViewType.KKS_CONTROL_PANEL &&
            type != UniContract.View.ViewType.SETTING_BUTTON
        ) {
            buttonEventListener?.onClick()
        }
    }

    override fun onScrubMove(position: Long) {
        // Scrub updates are ignored when there is no provider or the current state is not the
        // seek-mode state. That state is entered through onScrubStart and left through onSeek.
        val provider: UniPlayerImpl = controlStateManager.provider ?: return
        val state = controlStateManager.getSeekModeControlState()
        if (controlStateManager.getCurrentState() != state) return
        val duration = provider.getDuration()
        // The progress bar gets the scrubbed position together with the player's buffered
        // position, the duration and whether playback is near live, and then the thumbnail is
        // moved to the same position.
        val bufferStartTime = provider.playerModel.player.bufferedPosition
        val nearLive = provider.isNearLive()

        controlStateManager.view.updateProgress(position, bufferStartTime, duration, nearLive)

        state.setThumbnailFrame(position)
    }

    override fun onScrubStart(position: Long) {
        // Entering seek mode passes the starting position, so the first thumbnail and progress
        // match the touch point before any move arrives.
        controlStateManager.updateState(controlStateManager.getSeekModeControlState(), position)
    }
}
