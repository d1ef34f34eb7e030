/*
 * Connects a session playback base class to a core player and an optional analytics callback
 * tracker. Commands such as seek, skip, pause, stop, restart and release go to the core player,
 * and each then updates trigger fields or dispatches events on callbackEvent; every reporting step
 * is skipped when callbackEvent is null. Two coroutines started during construction collect the
 * core player's state and error flows. States pass through handleState, which notifies the session
 * service, re-emits the state and dispatches callback events based on timestamps stored on the
 * callback object. Restarts clear the error, reset callback tracking, recreate the core player on
 * Main and then start playback again.
 */
package com.obbedex.bvott.playback.sdk

import android.graphics.Bitmap
import com.obbedex.bvott.playback.core.ActionTrigger
import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.event.CallbackEvent
import com.obbedex.bvott.playback.core.event.CallbackEventProperty
import com.obbedex.bvott.playback.core.event.EventReason
import com.obbedex.bvott.playback.core.linked.LinkedContentProvider
import com.obbedex.bvott.playback.core.linked.LinkedType
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.setting.SettingManager
import com.obbedex.bvott.playback.event.BVOTTCallbackEvent
import com.obbedex.bvott.playback.event.ExitEventCoroutine
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.playlist.PlaylistManagerImpl
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionSource
import com.obbedex.bvott.playback.session.SessionPlayback
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The base class takes its session manager and media provider from sessionService, wraps
 * callbackEvent in its exception handler and uses playlistManager as the linked content provider,
 * so a null playlistManager means there is no linked content.
 */
class BVOTTSessionPlayback internal constructor(
  logger: PlaybackLogger,
  private val sessionService: BVOTTSessionServiceComponent<MediaSource>,
  internal val corePlayer: BVOTTCorePlayerComponent,
  internal val callbackEvent: BVOTTCallbackEvent?,
  internal val playlistManager: PlaylistManagerImpl?,
) : SessionPlayback<BVOTTMediaParam, MediaSource, BVOTTSessionSource, PlaybackException>(
  logger = logger,
  sessionManager = sessionService.sessionManager,
  mediaProvider = sessionService.mediaProvider,
  sessionSourceErrorParser = BVOTTSessionPlaybackErrorParser(),
  mediaProviderDispatcher = Dispatchers.Default,
  longTaskDispatcher = Dispatchers.IO,
  exceptionHandler = BVOTTPlaybackExceptionHandler(callbackEvent),
  linkedContentProvider = playlistManager
), BVOTTUiActionListener {
  /**
   * collect waits for handleState to return before it takes the next value, so non-null core
   * states are handled one at a time in the order they are emitted; null states are skipped.
   */
  private val stateJob = launch {
    corePlayer.playbackState.collect { state ->
      if (state != null) {
        handleState(state)
      }
    }
  }
  /**
   * Non-null core player errors go to whatever CoroutineExceptionHandler is in this coroutine's
   * context; if there is none, the error is dropped.
   */
  private val errorJob = launch {
    corePlayer.playerError.collect { error ->
      if (error != null) {
        coroutineContext[CoroutineExceptionHandler]
          ?.handleException(coroutineContext, error)
      }
    }
  }

  /**
   * duration, position and settingManager are not cached; each read goes to the current
   * corePlayer.
   */
  override val duration: Long
    get() = corePlayer.duration

  override val position: Long
    get() = corePlayer.position

  override val settingManager: SettingManager
    get() = corePlayer.settingManager

  override fun onUiAction(action: BVOTTUiActionListener.UiAction) {
    callbackEvent?.onUiAction(action)
  }

  /**
   * Previous and Next store the exit trigger on the callback object first and then dispatch the
   * matching playlist event with one linked-content entry; any other LinkedType does nothing.
   */
  override fun onLinkedAction(type: LinkedType, param: BVOTTMediaParam) {
    when (type) {
      LinkedType.Previous -> {
        callbackEvent?.apply {
          logger?.logError("CallbackEvent", "playPrevious")
          exitEventTrigger = BVOTTCallbackEvent.ExitEventTrigger.Previous
          dispatchEvent(
            CallbackEvent.PlaylistPrevContent,
            hashMapOf(
              BVOTTCallbackEvent.buildLinkedContentPair(param, LinkedType.Previous)
            )
          )
        }
      }

      LinkedType.Next -> {
        callbackEvent?.apply {
          logger?.logError("CallbackEvent", "playNext")
          exitEventTrigger = BVOTTCallbackEvent.ExitEventTrigger.Next
          dispatchEvent(
            CallbackEvent.PlaylistNextContent,
            hashMapOf(
              BVOTTCallbackEvent.buildLinkedContentPair(param, LinkedType.Next)
            )
          )
        }
      }

      else -> {}
    }
  }

  /**
   * The core player is paused first only if it is playing, and then it is always stopped.
   */
  override fun stopPlayer() {
    logger.logError("BVOTTSession", "stopPlayer")
    if (corePlayer.isPlaying) {
      corePlayer.pause()
    }
    corePlayer.stop()
    callbackEvent?.apply {
      logger?.logError("CallbackEvent", "stopPlayer")
      // The trigger becomes Error when a playback exception is recorded and Other when none is; it
      // is set before sendVideoPlaybackStopped is called.
      stopEventTrigger = if (playbackException == null) {
        BVOTTCallbackEvent.StopEventTrigger.Other
      } else {
        BVOTTCallbackEvent.StopEventTrigger.Error
      }
      sendVideoPlaybackStopped()
    }
    logger.logError("BVOTTSession", "stopPlayer end")
  }

  /**
   * The position is read after skipBy, and the seek-ended value is that reading plus amount; for
   * example, a reading of 10000 with amount 5000 reports began 10000 and ended 15000.
   */
  override fun forward(amount: Long) {
    logger.logError("BVOTTSession", "forward: $amount")
    corePlayer.skipBy(amount)
    callbackEvent?.apply {
      logger?.logError("CallbackEvent", "forward")
      val playbackPosition = playerInfoProvider.position
      sendVideoPlaybackStopped()
      sendSeekingBegan(playbackPosition)
      sendSeekingEnded(playbackPosition + amount)
      dispatchEvent(CallbackEvent.VideoPlaybackForward, hashMapOf())
    }
  }

  override suspend fun captureFrame(amount: Long): Bitmap? {
    return corePlayer.captureFrame(amount)
  }

  /**
   * No event is dispatched here; only the action trigger and the Pause stop trigger are stored,
   * and the Pause state that arrives later from the core player drives the events in handleState.
   */
  override fun pause(trigger: ActionTrigger) {
    logger.logError("BVOTTSession", "pause")
    corePlayer.pause()
    callbackEvent?.apply {
      logger?.logError("CallbackEvent", "pause")
      actionTrigger = trigger
      stopEventTrigger = BVOTTCallbackEvent.StopEventTrigger.Pause
    }
  }

  /**
   * Returns null without doing anything when canRestart() is false; otherwise it returns the
   * launched restart job, which is also stored in job.
   */
  override fun restart(param: BVOTTMediaParam): Job? {
    logger.logError("BVOTTSession", "restart")
    return when {
      !canRestart() -> null
      else -> launch {
        // Clears the error first, then resets callback tracking, and waits on Main for the
        // player before the new session starts.
        errorFlow.emit(null)
        callbackEvent?.restart(param, true)
        withContext(Dispatchers.Main) {
          corePlayer.recreateCorePlayerInstance()
        }
        startPlayback(param, true)
      }.also { job = it }
    }
  }

  /**
   * Unlike restart, this runs in the caller's coroutine and passes false to both
   * callbackEvent.restart and startPlayback; it returns early when no media param has been stored
   * yet.
   */
  override suspend fun restartPlayback() {
    logger.logError("BVOTTSession", "restart")
    when {
      !canRestart() -> return
      else -> {
        val param = mediaParamFlow.value ?: return
        // The error reset is launched as a separate coroutine and is not awaited, unlike the
        // direct emit in restart.
        launch { errorFlow.emit(null) }
        callbackEvent?.restart(param, false)
        withContext(Dispatchers.Main) {
          corePlayer.recreateCorePlayerInstance()
        }
        startPlayback(param, false)
      }
    }
  }

  override fun rewind(amount: Long) {
    logger.logError("BVOTTSession", "rewind: $amount")
    corePlayer.skipBy(-amount)
    callbackEvent?.run {
      logger?.logError("CallbackEvent", "rewind")
      val playbackPosition = playerInfoProvider.position
      sendVideoPlaybackStopped()
      sendSeekingBegan(playbackPosition)
      sendSeekingEnded(playbackPosition - amount)
      dispatchEvent(CallbackEvent.VideoPlaybackRewind, hashMapOf())
    }
  }

  override fun seek(position: Long) {
    logger.logError("BVOTTSession", "seek")
    corePlayer.seek(position)
    callbackEvent?.run {
      logger?.logError("CallbackEvent", "seek")
    }
  }

  override suspend fun startPlayer(
    param: BVOTTMediaParam,
    sessionSource: BVOTTSessionSource?,
    mediaSource: MediaSource,
    playWhenReady: Boolean,
  ) {
    logger.logError("BVOTTSession", "startPlayer")
    withContext(longTaskDispatcher) { }
    // prepare and the callback bookkeeping both run on Main.
    withContext(Dispatchers.Main) {
      corePlayer.prepare(param, sessionSource, mediaSource, playWhenReady)
      callbackEvent?.apply {
        // -1 marks the value as unset, so only the first startPlayer call records the buffer start
        // time; later calls keep it.
        if (bufferStartTime == -1L) {
          bufferStartTime = System.currentTimeMillis()
        }
        logger?.logError(
          "CallbackEvent",
          "startPlayer: sessionId=$sessionId, playWhenReady=$playWhenReady"
        )
      }
    }
  }

  /**
   * Turns a core player state into session state and callback events; a repeated Idle is ignored.
   */
  private suspend fun handleState(state: PlaybackState) {
    val originalState = playbackState.value
    logger.logError("BVOTTSession", "emitStateFromCorePlayer: state=$state, originalState=$originalState")
    if (state == PlaybackState.Idle && originalState == PlaybackState.Idle) {
      logger.logError("BVOTTSession", "ignore core player 'idle' state due to playback is already in idle state")
      return
    }
    // A failure in stateInfo or in the session service is swallowed, so the state is still emitted
    // and reported below.
    runCatching {
      val info = withContext(Dispatchers.Main) {
        stateInfo()
      }
      sessionService.handlePlaybackState(state, info)
    }
    playbackState.emit(state)
    callbackEvent?.apply {
      logger?.logError("CallbackEvent", "onPlayerState: $state")
      when (state) {
        // The first Buffering records seekStartTime, and isStopped ensures that VideoPlaybackBegan
        // is considered only once. For example, a buffer start at 1000 ms and a first Buffering at
        // 3500 ms give 2500 ms, which is passed through millisToSeconds.
        PlaybackState.Buffering -> {
          stopEventTrigger = BVOTTCallbackEvent.StopEventTrigger.Buffer
          if (seekStartTime == -1L) {
            seekStartTime = System.currentTimeMillis()
          }
          if (!isStopped) {
            isStopped = true
            if (!isEventAlreadySent(CallbackEvent.VideoPlaybackBegan)) {
              val duration = seekStartTime - bufferStartTime
              dispatchEvent(
                CallbackEvent.VideoPlaybackBegan,
                hashMapOf(
                  CallbackEventProperty.PlayerStartupDuration.key to BVOTTCallbackEvent.millisToSeconds(duration)
                )
              )
            }
          }
          // BufferingBegan is sent at most once until the callback tracking marks it as not sent.
          if (!isEventAlreadySent(CallbackEvent.VideoPlaybackBufferingBegan)) {
            dispatchEvent(CallbackEvent.VideoPlaybackBufferingBegan, hashMapOf())
          }
          sendVideoPlaybackStopped()
        }

        PlaybackState.End -> {
          stopEventTrigger = BVOTTCallbackEvent.StopEventTrigger.End
          sendVideoPlaybackStopped()
        }

        // Pause records pauseStartTime if it is unset, and it closes buffering only when
        // BufferingBegan was started and BufferingEnded has not been sent yet.
        PlaybackState.Pause -> {
          if (pauseStartTime == -1L) {
            pauseStartTime = System.currentTimeMillis()
          }
          if (!isEventAlreadySent(CallbackEvent.VideoPlaybackBufferingEnded) &&
            isPairedEventStarted(CallbackEvent.VideoPlaybackBufferingEnded)
          ) {
            dispatchEvent(CallbackEvent.VideoPlaybackBufferingEnded, hashMapOf())
          }
          sendVideoPlaybackStopped()
        }

        // Play also fills pauseStartTime if it is unset, so the startup duration runs from the
        // first prepare to the first Pause or Play; for example, 1000 ms to 4000 ms gives 3000 ms.
        PlaybackState.Play -> {
          if (pauseStartTime == -1L) {
            pauseStartTime = System.currentTimeMillis()
          }
          if (!isEventAlreadySent(CallbackEvent.VideoPlaybackBufferingEnded) &&
            isPairedEventStarted(CallbackEvent.VideoPlaybackBufferingEnded)
          ) {
            dispatchEvent(CallbackEvent.VideoPlaybackBufferingEnded, hashMapOf())
          }

          if (!isEventAlreadySent(CallbackEvent.VideoPlaybackPlay)) {
            playStartTime = System.currentTimeMillis()
            val reason = playEventTrigger.toReason()
            val duration = pauseStartTime - bufferStartTime
            val properties = hashMapOf<String, Any>(
              CallbackEventProperty.Reason.key to reason,
            )
            // VideoStartupDuration is attached only when the reason equals the Begin value.
            if (reason == EventReason.Begin.value) {
              properties[CallbackEventProperty.VideoStartupDuration.key] = BVOTTCallbackEvent.millisToSeconds(duration)
            }
            dispatchEvent(CallbackEvent.VideoPlaybackPlay, properties)
          }
        }

        else -> { }
      }
    }
  }

  /**
   * The core player is released synchronously; when callback tracking exists, the exit event runs
   * in a launched coroutine whose job is returned, and otherwise the method returns null.
   */
  override fun release(): Job? {
    logger.logError("BVOTTSession", "releasePlayer")
    corePlayer.release()
    return callbackEvent?.run {
      logger?.logError("CallbackEvent", "release")
      launch {
        ExitEventCoroutine(this@run)()
      }
    }
  }

  override suspend fun stop() {
    // The base stop runs to completion before the callback log line.
    super.stop()
    callbackEvent?.run {
      logger?.logError("CallbackEvent", "stop")
    }
  }

  override fun onSessionStarted(
    sessionId: String,
    param: BVOTTMediaParam,
    isConcurrent: Boolean
  ) {
    // The base session start runs before the callback fields are updated.
    super.onSessionStarted(sessionId, param, isConcurrent)
    callbackEvent?.run {
      logger?.logError(
        "CallbackEvent",
        "start: sessionId=$sessionId, param=$param, isConcurrent=$isConcurrent"
      )
      // Set after the session starts, so callback events carry the new session id and param. Clearing
      // isRestarting ends any restart.
      this.sessionId = sessionId
      mediaParam = param
      isRestarting = false
    }
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
