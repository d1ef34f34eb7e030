/*
 * Drives the video control panel by turning UI intentions into session playback calls, and turning
 * the session's state, error, media and binder flows into view states and one-off events.
 * handleIntention acts on the player and emits VideoActions, and reduce maps each action to the
 * next VideoViewState, with player states handled by reducePlayerState. A PlaybackTicker publishes
 * the position as progress events and fires cue messages, which drive auto-play of the end roll
 * and the OP skip manager. Mutable flags for scrubbing, panel expansion, forced hiding and linked
 * navigation are shared between the intention path, the reducer and the cue collectors.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.core.ActionTrigger
import com.obbedex.bvott.playback.core.Playback.Companion.play
import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.common.PlaybackTicker
import com.obbedex.bvott.playback.core.linked.LinkedType
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.setting.SettingItemType
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener
import com.obbedex.bvott.playback.sdk.log.BVOTTPlaybackLogger
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.ui.mobile.BVOTTViewModel
import com.obbedex.bvott.playback.ui.mobile.core.common.launchCollect
import com.obbedex.bvott.playback.ui.mobile.core.common.debounce
import com.obbedex.bvott.playback.ui.mobile.core.model.MetaData
import com.obbedex.bvott.playback.ui.mobile.core.model.PlaybackParams
import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollManager
import com.obbedex.bvott.playback.ui.mobile.opskip.OpSkipManager
import com.obbedex.bvott.playback.ui.mobile.opskip.SetupType
import com.obbedex.bvott.playback.ui.mobile.setting.domain.GetSettingConfigUseCase
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

/**
 * Starts in VideoViewState.Idle. The same main dispatcher is handed to the base view model and to
 * the PlaybackTicker, so their coroutines run on the main thread. The end roll and OP skip
 * managers are optional, and every use of them is null-guarded.
 */
internal class VideoControlPanelViewModel(
    private val playbackLogger: BVOTTPlaybackLogger?,
    private val params: PlaybackParams,
    private val sessionPlayback: BVOTTSessionPlayback,
    dispatcher: MainCoroutineDispatcher,
    private val playbackBehavior: ControlPanelPlaybackBehavior,
    private val getSettingConfigUseCase: GetSettingConfigUseCase,
    private val endRollManager: EndRollManager?,
    private val opSkipManager: OpSkipManager?
) : BVOTTViewModel<VideoIntention, VideoAction, VideoViewState, VideoEvent>(
    dispatcher,
    VideoViewState.Idle()
) {
    /**
     * Latest non-null media param seen on the session flow. Restart copies it, and end roll
     * lookups pass it along, so Restart does nothing until one has arrived.
     */
    private var mediaParam: BVOTTMediaParam? = null

    /**
     * Last non-null media source. It is reused to re-run prepareMedia after an error or after the
     * end, and it is passed to end roll lookups.
     */
    private var currentMediaSource: MediaSource? = null

    // 스크러빙 상태 관리 (움직이는 상태인지 여부 플래그)
    private var scrubbing: Boolean = false

    // 현재 플레이어 포지션
    private val playbackTicker = PlaybackTicker(
        logger = playbackLogger,
        playback = sessionPlayback,
        dispatcher = dispatcher,
    )

    // Restart 시 이어보기 위치로 사용하는 캐시
    private var lastKnownDuration: Long = 0L

    /**
     * Previous and Next taps go through debounce rather than calling the session directly. Any
     * LinkedType other than Previous or Next is ignored, and both emitted actions reduce to
     * VideoViewState.Preparing.
     */
    private val debouncePlayLinkedContent = debounce<LinkedType>(coroutineScope = this, destinationFunction = { type ->
        when (type) {
            LinkedType.Previous -> {
                sessionPlayback.playPrevious()
                emitAction(VideoAction.Previous)
            }
            LinkedType.Next -> {
                sessionPlayback.playNext()
                emitAction(VideoAction.Next)
            }
            else -> {}
        }
    })

    // 추천 패널이 펼쳐졌는지 상태 추적
    // 이 상태가 true일 때는 OP SKIP UI를 노출하지 않아야 함
    private var recommendPanelExpanded: Boolean = false

    // 컨트롤 패널이 강제 숨김 상태인지 추적
    private var forceHideControlPanel: Boolean = false

    // 버튼 클릭(이전/다음)으로 인한 이동인지 구분하기 위한 상태
    private var isLinkedNavigation: Boolean = false

    /**
     * Every player state becomes a ReceivePlayerState action, so all state transitions pass
     * through reduce and then reducePlayerState.
     */
    private val playerStateJob = sessionPlayback
        .playbackState
        .launchCollect(this) { state ->
            emitAction(VideoAction.ReceivePlayerState(state))
        }

    /**
     * A null error, meaning there is no error, is dropped, so only real errors move the view into
     * VideoViewState.Error.
     */
    private val playerErrorJob = sessionPlayback
        .playbackError
        .launchCollect(this) { error ->
            error?.let { emitAction(VideoAction.ReceivePlayerError(it)) }
        }

    /**
     * A null source is only logged. It neither clears currentMediaSource nor emits an action, so
     * the previous source stays cached.
     */
    private val mediaSourceJob = sessionPlayback
        .mediaSource
        .launchCollect(this) { mediaSource ->
            if (mediaSource != null) {
                // Cached before emitting, because reducing ReceivePlayerMeta calls prepareMedia,
                // and later restarts rely on this value.
                currentMediaSource = mediaSource
                emitAction(VideoAction.ReceivePlayerMeta(mediaSource))
            } else {
                playbackLogger?.logDebug(
                    TAG, "Unexpected media source instance: $mediaSource"
                )
            }
        }

    private val mediaParamJob = sessionPlayback
        .mediaParam
        .launchCollect(this) { mediaParam ->
            mediaParam?.let {
                this.mediaParam = it
            }
        }

    /**
     * The binder is forwarded as an event so the view can attach the player surface. Null binders
     * are skipped.
     */
    private val playerBinderJob = sessionPlayback
        .corePlayer
        .playerBinder
        .launchCollect(this) { playerBinder ->
            playerBinder?.let { binder ->
                emitEvent(VideoEvent.PlayerBinderEvent(binder))
            }
        }

    /**
     * Properties and init blocks run in declaration order, so this block sees playbackTicker but
     * runs before opSkipStateJob is created.
     */
    init {
        // Every ticker position is republished as a progress event. emitProgress also refreshes
        // the restart position cache.
        playbackTicker
            .position
            .launchCollect(this) { data ->
                emitProgress(data)
            }

        playbackTicker.pendingCueFlow.launchCollect(this) { message: PlaybackTicker.CueMessage ->
            when (message.id) {
                // Auto-play needs both the parameter and the user's AutoPlay setting to be on, and
                // it fires only on a single cue crossed in the Start direction. Other directions
                // are ignored.
                CUE_ID_END_ROLL -> {
                    if (params.isAutoPlayNextEnabled && getSettingConfigUseCase.isSwitchOn(
                            SettingItemType.AutoPlay
                        )
                    ) {
                        if (message is PlaybackTicker.SingleCueMessage && message.cuedDirection == PlaybackTicker.SingleCueMessage.TriggerDirection.Start) {
                            // autoPlayNext suspends while fetching, so it runs in its own
                            // coroutine and does not block the cue collector.
                            launch { autoPlayNext(message.id) }
                        }
                    }
                }

                CUE_ID_OP -> {
                    if (params.isOpSkipEnabled) {
                        // Only interval cues carry Enter and Leave. Any other message type for
                        // this id ends the current lambda call without effect.
                        val cueMessage = message as? PlaybackTicker.IntervalCueMessage ?: return@launchCollect
                        when (cueMessage.cuedType) {
                            PlaybackTicker.IntervalCueMessage.CuedType.Enter -> {
                                // 추천 패널이 펼쳐진 상태일 때는 OP SKIP UI를 업데이트하지 않음
                                val manager = opSkipManager
                                // Entering the opening interval updates the skip UI with the live
                                // position, play state and forced-hide flag, unless the
                                // recommendation panel covers it.
                                if (!recommendPanelExpanded && manager != null) {
                                    manager.onTimeUpdate(
                                        playbackPositionValue(),
                                        sessionPlayback.corePlayer.isPlaying,
                                        forceHideControlPanel,
                                    )
                                }
                            }

                            PlaybackTicker.IntervalCueMessage.CuedType.Leave -> {
                                // Leaving the interval resets the manager, whether or not the
                                // panel is expanded.
                                opSkipManager?.reset()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Skip manager state is forwarded to the view as events. When there is no manager, nothing is
     * collected and the job is null.
     */
    private val opSkipStateJob = opSkipManager?.state?.launchCollect(this) { state ->
        emitEvent(VideoEvent.OpSkipEvent(state))
    }

    private fun playbackPositionValue(): Long {
        // Reads the ticker's current value instead of the player, so it reflects a position
        // written at ScrubStop before the seek completes.
        return playbackTicker.position.value
    }

    /**
     * Bit 0 of flag replaces positionMs with the ticker position, and bit 1 marks the update as
     * seeking. For example, flag 3 uses the current position while seeking, flag 1 uses the
     * current position without seeking, and flag 2 keeps the given position while seeking. The
     * play state and settings are read from model, not from this.
     */
    fun syncOpSkipState(
        model: VideoControlPanelViewModel,
        positionMs: Long = 0L,
        flag: Int = 0
    ) {
        var assignedPositionMs = positionMs
        val applyPlaybackPosition: Boolean = (flag and (1 shl 0)) != 0
        val isSeeking: Boolean = (flag and (1 shl 1)) != 0
        if (applyPlaybackPosition) {
            assignedPositionMs = model.playbackPositionValue()
        }
        if (model.params.isOpSkipEnabled)
            model.opSkipManager?.onPlaybackStarted(
                assignedPositionMs,
                model.sessionPlayback.corePlayer.isPlaying,
                isSeeking
            )
    }

    /**
     * Re-evaluates the skip UI at the current position. It passes true in the slot that the cue
     * path fills with forceHideControlPanel.
     */
    private fun refreshOpSkip() {
        val positionMs = playbackPositionValue()
        if (params.isOpSkipEnabled) {
            opSkipManager?.onTimeUpdate(
                positionMs,
                sessionPlayback.corePlayer.isPlaying,
                true
            )
        }
    }

    /**
     * Captures a frame at the scrub position off the caller's path, then emits it together with
     * the position so the seekbar preview matches.
     */
    private fun showThumbnail(positionMs: Long) {
        launch {
            val bitmap = sessionPlayback.captureFrame(positionMs)
            emitEvent(VideoEvent.ThumbnailSeekingEvent(positionMs, bitmap))
        }
    }

    /**
     * Only a non-null end roll handle leads to the end roll. In that case the matching cue is
     * removed under the same lock used elsewhere on pendingCues, so it cannot trigger again, and a
     * ShowEndRoll event follows. When the handle is null, the cue stays pending.
     */
    private suspend fun autoPlayNext(cueId: String) {
        val nextMedia = endRollManager?.fetchEndRollHandle(
            mediaParam,
            currentMediaSource,
            sessionPlayback.playlistManager
        )
        if (nextMedia != null) {
            playbackTicker.logger?.logDebug(
                "PlaybackTicker", "removeCueMessage: $cueId"
            )
            synchronized(playbackTicker.pendingCues) {
                val cue = playbackTicker.pendingCues.firstOrNull { it.id == cueId }
                if (cue != null) {
                    playbackTicker.pendingCues.remove(cue)
                }
            }
            emitEvent(VideoEvent.ShowEndRoll(nextMedia))
            return
        }
        playbackLogger?.logDebug(
            TAG, "AutoPlayNext skipped due to nextMedia is null"
        )
    }

    private suspend fun reducePlayerState(
        state: VideoAction.ReceivePlayerState
    ): VideoViewState {
        val currentState = this@VideoControlPanelViewModel.state.value
        return when (state.state) {
            PlaybackState.Idle -> {
                currentState
            }

            // Clears linked navigation. Coming from an error, it re-prepares the cached source as
            // a restart before showing Preparing.
            PlaybackState.Preparing -> {
                isLinkedNavigation = false
                if (currentState is VideoViewState.Error) {
                    currentMediaSource?.let {
                        prepareMedia(it, SetupType.Restart)
                    }
                }
                VideoViewState.Preparing()
            }

            PlaybackState.Buffering -> {
                isLinkedNavigation = false
                // Buffering after the end means a replay, so the source is prepared with
                // SetupType.Replay.
                if (currentState is VideoViewState.End) {
                    currentMediaSource?.let {
                        prepareMedia(it, SetupType.Replay)
                    }
                }
                VideoViewState.Loading()
            }

            PlaybackState.Play -> {
                // Ticking restarts here and on Pause, because scrub actions stop the ticker in
                // reduce.
                playbackTicker.startTicking()
                if (this@VideoControlPanelViewModel.params.isOpSkipEnabled) {
                    opSkipManager?.setEnabled(true)
                }
                VideoViewState.ContentReady(isPlaying = true, isSeeking = this.scrubbing)
            }

            PlaybackState.Pause -> {
                playbackTicker.startTicking()
                // A pause during preparation, or while an error is present, keeps the current view
                // state. Otherwise OP skip is disabled unless the pause comes from scrubbing.
                when (currentState) {
                    is VideoViewState.Preparing -> {
                        // ignore
                        currentState
                    }

                    else -> {
                        if (sessionPlayback.playbackError.value != null) {
                            currentState
                        } else {
                            if (!this.scrubbing && this.params.isOpSkipEnabled) {
                                opSkipManager?.setEnabled(false)
                            }
                            VideoViewState.ContentReady(isPlaying = false, isSeeking = this.scrubbing)
                        }
                    }
                }
            }

            PlaybackState.End -> {
                // Stops the ticker, then pushes the player's final position so the seekbar shows
                // the end.
                playbackTicker.stopTicking()
                emitProgress(sessionPlayback.corePlayer.position)
                // The end roll is fetched only when both the auto-play parameter and the AutoPlay
                // setting are on. Otherwise endRollContent is null.
                val endRollMediaSource = if (this.params.isAutoPlayNextEnabled && getSettingConfigUseCase.isSwitchOn(SettingItemType.AutoPlay)) {
                    endRollManager?.fetchEndRollHandle(
                        mediaParam,
                        currentMediaSource,
                        sessionPlayback.playlistManager
                    )
                } else null

                // True only if Previous or Next was pressed with no Preparing or Buffering state
                // since then.
                val isAutoPlayBySequence = isLinkedNavigation

                VideoViewState.End(
                    canReplay = true,
                    endRollContent = endRollMediaSource,
                    isStartingLinkedContent = isAutoPlayBySequence,
                    shouldShowRecommendation = params.shouldShowRecommendAtEnd,
                    isSettingEnabled = with(playbackBehavior) { false }
                )
            }
        }
    }

    /**
     * Sets up the OP skip manager for supported sources, with the given setup type. Before adding
     * cues, the ticker is reset, and duplicates are skipped under the pendingCues lock.
     */
    private fun prepareMedia(mediaSource: MediaSource, type: SetupType) {
        playbackLogger?.logDebug(
            TAG, "preparePlaybackTicker: type=$type, metaInfo=$mediaSource"
        )
        val cues = mutableListOf<PlaybackTicker.CueMessage>()

        if (this@VideoControlPanelViewModel.params.isOpSkipEnabled) {
            opSkipManager?.let { manager ->
                if (manager.isSupported(mediaSource)) {
                    manager.setup(
                        mediaSource = mediaSource,
                        setupType = type
                    )
                }
            }
        }

        if (cues.isNotEmpty()) {
            playbackTicker.reset()
            cues.forEach { cue ->
                playbackTicker.logger?.logDebug(
                    "PlaybackTicker", "addCueMessage: $cue"
                )
                synchronized(playbackTicker.pendingCues) {
                    if (!playbackTicker.pendingCues.contains(cue)) {
                        playbackTicker.pendingCues.add(cue)
                    }
                }
            }
        }
    }

    private fun dispatchUiAction(action: BVOTTUiActionListener.UiAction) {
        sessionPlayback.onUiAction(action)
    }

    /**
     * The position fills both position fields, and duration and buffered position are read from
     * the player. Only positive seekbar positions replace lastKnownDuration, so a zero from a
     * replay keeps the last real one. Emission is launched because this function is not
     * suspending.
     */
    private fun emitProgress(positionMs: Long) {
        val event = VideoEvent.ProgressUpdateEvent(
            positionMs,
            positionMs,
            sessionPlayback.corePlayer.duration,
            sessionPlayback.corePlayer.bufferedPosition
        )
        val currentDuration = event.positionForSeekbar
        // 유효한 값이 있을 때만 캐시 갱신
        if (currentDuration > 0L) {
            lastKnownDuration = currentDuration
        }
        launch {
            emitEvent(event)
        }
    }

    override suspend fun handleIntention(intention: VideoIntention) {
        playbackLogger?.logDebug(
            TAG, "onIntention: intention=$intention"
        )
        when (intention) {
            is VideoIntention.Start -> {
                sessionPlayback.start(intention.mediaParam)
                emitAction(VideoAction.Starting)
            }

            is VideoIntention.Stop -> {
                sessionPlayback.stop()
                emitAction(VideoAction.StopComplete)
            }

            is VideoIntention.Release -> {
                sessionPlayback.release()
                emitAction(VideoAction.ReleaseComplete)
            }

            is VideoIntention.Play -> {
                sessionPlayback.play()
                emitAction(VideoAction.PlayComplete)
                // Flag 3 resyncs the skip state from the ticker position, marked as seeking.
                syncOpSkipState(this, flag = 3)
            }

            is VideoIntention.Pause -> {
                sessionPlayback.pause(ActionTrigger.User)
                emitAction(VideoAction.PauseComplete)
                syncOpSkipState(this, flag = 3)
            }

            is VideoIntention.ScrubStart -> {
                // Scrubbing is set first, so play or pause states arriving during the drag report
                // isSeeking as true.
                scrubbing = true
                dispatchUiAction(BVOTTUiActionListener.UiAction.SeekStart(intention.position))
                with(playbackBehavior) {
                    pauseForSeek(sessionPlayback)
                }
                emitAction(VideoAction.ScrubStart)
                val mediaSource = sessionPlayback.mediaSource.value
                if (mediaSource != null && mediaSource.isVisible) {
                    showThumbnail(intention.position)
                }
                // Uses the drag position, not the ticker, with only the seeking bit set.
                syncOpSkipState(this, intention.position, flag = (1 shl 1))
            }

            is VideoIntention.ScrubMove -> {
                scrubbing = true
                dispatchUiAction(BVOTTUiActionListener.UiAction.Seeking(intention.position))
                emitAction(VideoAction.ScrubMove)
                val mediaSource = sessionPlayback.mediaSource.value
                if (mediaSource != null && mediaSource.isVisible) {
                    showThumbnail(intention.position)
                }
            }

            is VideoIntention.ScrubStop -> {
                scrubbing = false
                // Writes the target into the ticker before seeking, so position reads return the
                // new spot right away.
                playbackTicker.positionState.value = intention.position
                dispatchUiAction(BVOTTUiActionListener.UiAction.SeekEnd(intention.position))
                sessionPlayback.seek(intention.position)
                emitProgress(intention.position)
                emitAction(VideoAction.ScrubStop)
                with(playbackBehavior) {
                    resumeAfterSeek(sessionPlayback)
                }
                if (params.isOpSkipEnabled) {
                    opSkipManager?.onPositionChanged(intention.position, sessionPlayback.corePlayer.isPlaying)
                }
                // A seek into the end roll region starts auto-play only if the AutoPlay setting is
                // on and the end roll cue is still pending, meaning it has not already been
                // consumed.
                if (endRollManager != null) {
                    val isCued = synchronized(playbackTicker.pendingCues) {
                        playbackTicker.pendingCues.any { it.id == CUE_ID_END_ROLL }
                    }
                    if (
                        getSettingConfigUseCase.isSwitchOn(SettingItemType.AutoPlay) &&
                        endRollManager.shouldShowEndRoll(intention.position) &&
                        isCued
                    ) {
                        launch {
                            autoPlayNext(CUE_ID_END_ROLL)
                        }
                    }
                }
            }

            is VideoIntention.FastForward -> {
                sessionPlayback.forward(intention.amount)
                syncOpSkipState(this, flag = 3)
                emitAction(VideoAction.FastForward)
            }

            is VideoIntention.Rewind -> {
                sessionPlayback.rewind(intention.amount)
                syncOpSkipState(this, flag = 3)
                emitAction(VideoAction.Rewind)
            }

            is VideoIntention.Replay -> {
                // 1. 시간초기화
                emitProgress(positionMs = 0L)
                // 2. Replay
                with(playbackBehavior) {
                    replay(sessionPlayback)
                }
                emitAction(VideoAction.ReplayComplete)
            }

            is VideoIntention.Restart -> {
                // With no media param yet, the restart is silently ignored.
                val currentParam = mediaParam ?: return
                val fromPositionMs = lastKnownDuration
                // Resumes from the cached position in whole seconds. For example, 95,500 ms
                // becomes 95 s. A cache of 0 restarts with the original param.
                val updatedParam = if (intention.fromPreviousPosition && fromPositionMs > 0) {
                    currentParam.copy(startPosInSec = fromPositionMs.milliseconds.inWholeSeconds)
                } else {
                    currentParam
                }
                sessionPlayback.restart(updatedParam)
                emitAction(VideoAction.Starting)
            }

            is VideoIntention.ControlPanelShow -> {
                val positionMs = playbackPositionValue()
                if (params.isOpSkipEnabled) {
                    opSkipManager?.onPositionChanged(positionMs, sessionPlayback.corePlayer.isPlaying)
                }

                dispatchUiAction(BVOTTUiActionListener.UiAction.ControllerShow)
            }

            is VideoIntention.ControlPanelHide -> {
                val positionMs = playbackPositionValue()
                if (params.isOpSkipEnabled) {
                    opSkipManager?.onSeekCompleted(
                        positionMs,
                        sessionPlayback.corePlayer.isPlaying,
                        intention.isHidden,
                    )
                }
                dispatchUiAction(BVOTTUiActionListener.UiAction.ControllerHide)
            }

            is VideoIntention.Previous -> {
                // Set before the debounced call, so an End state reached before the next Preparing
                // or Buffering state reports the linked start.
                isLinkedNavigation = true
                debouncePlayLinkedContent(LinkedType.Previous)
            }

            is VideoIntention.Next -> {
                isLinkedNavigation = true
                debouncePlayLinkedContent(LinkedType.Next)
            }

            is VideoIntention.OpSkip -> {
            }

            is VideoIntention.RecommendPanelDragging -> {
                if (!intention.isDocking) {
                    refreshOpSkip()
                }
            }

            is VideoIntention.RecommendPanelExpanded -> {
                // Docking changes are ignored. Expanding records the flag that suppresses OP skip
                // updates from cues, then refreshes the skip UI.
                if (!intention.isDocking) {
                    recommendPanelExpanded = true
                    refreshOpSkip()
                }
            }

            is VideoIntention.RecommendPanelCollapsed -> {
                // Collapsing clears the suppression and re-reports the current position to the
                // manager.
                if (!intention.isDocking) {
                    recommendPanelExpanded = false
                    val positionMs = playbackPositionValue()
                    if (params.isOpSkipEnabled) {
                        opSkipManager?.onPositionChanged(positionMs, sessionPlayback.corePlayer.isPlaying)
                    }
                }
            }

            is VideoIntention.ForceHideControlPanelChanged -> {
                forceHideControlPanel = intention.isForceHidden
                // 강제 숨김 상태가 되면 현재 위치 기준으로 OP SKIP 상태 재동기화
                if (forceHideControlPanel) {
                    // Only entering the forced-hide state resyncs, using the current position with
                    // the seeking bit off.
                    syncOpSkipState(this, flag = 1)
                }
            }

            is VideoIntention.EndRollClosedByUser -> {
                // Ignored unless playback is still at End, so a late close cannot overwrite a
                // newer state.
                if (sessionPlayback.playbackState.value == PlaybackState.End) {
                    emitAction(VideoAction.EndRollClosedByUser)
                }
            }
        }
    }

    /**
     * Returns the next view state for each action. Several actions only trigger side effects and
     * keep the current state.
     */
    override suspend fun reduce(action: VideoAction): VideoViewState {
        playbackLogger?.logDebug(
            TAG, "onReduce: action=$action"
        )
        val currentState = this@VideoControlPanelViewModel.state.value
        return when (action) {
            is VideoAction.Starting -> VideoViewState.Loading()
            is VideoAction.PlayComplete -> currentState
            is VideoAction.PauseComplete -> currentState
            is VideoAction.ReplayComplete -> currentState
            is VideoAction.ReceivePlayerError -> VideoViewState.Error(
                code = action.error.code,
                msg = action.error.message
            )

            is VideoAction.ReceivePlayerState -> {
                reducePlayerState(action)
            }

            is VideoAction.ScrubStart,
            is VideoAction.ScrubMove,
            is VideoAction.ScrubStop,
            -> {
                // The ticker stops during scrubbing so its updates do not fight the drag. It
                // restarts when a Play or Pause state arrives.
                playbackTicker.stopTicking()
                currentState
            }

            is VideoAction.FastForward,
            is VideoAction.Rewind,
            is VideoAction.OpSkip,
            -> {
                currentState
            }

            is VideoAction.ReceivePlayerMeta -> {
                // New metadata first prepares the source as a fresh start and publishes its
                // metadata, then leaves the view state unchanged.
                prepareMedia(
                    mediaSource = action.metaInfo,
                    type = SetupType.Start
                )
                // 메타정보 이벤트 전파
                emitEvent(
                    VideoEvent.MetaInfoEvent(
                        MetaData.fromMediaSource(action.metaInfo)
                    )
                )
                state.value
            }

            is VideoAction.StopComplete -> VideoViewState.Stop()
            is VideoAction.ReleaseComplete -> VideoViewState.Release()
            is VideoAction.Next -> VideoViewState.Preparing()
            is VideoAction.Previous -> VideoViewState.Preparing()

            is VideoAction.EndRollClosedByUser -> {
                // Same end state as reducePlayerState produces, but with the end roll content
                // cleared.
                VideoViewState.End(
                    canReplay = true,
                    endRollContent = null,
                    isStartingLinkedContent = isLinkedNavigation,
                    shouldShowRecommendation = params.shouldShowRecommendAtEnd,
                    isSettingEnabled = with(playbackBehavior) { false }
                )
            }

        }
    }

    companion object {
        private const val TAG = "VideoControlPanelViewModel"
        /**
         * Cue ids compared against message ids in the cue collector, in autoPlayNext and in the
         * ScrubStop check.
         */
        private const val CUE_ID_END_ROLL = "CUE_ID_END_ROLL"
        private const val CUE_ID_OP = "CUE_ID_OP"
    }

}
