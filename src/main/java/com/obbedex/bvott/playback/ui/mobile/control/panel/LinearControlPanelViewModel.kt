/*
 * Drives a linear playback control panel. handleIntention turns each UI intention into a call on
 * the session playback, then emits a LinearAction, and reduce maps each action to the next
 * LinearViewState. Player state, errors, media source and binder flows are collected from
 * construction onward, so playback-side changes reach the same reducer or event stream as user
 * input. A ticker runs only while the reducer has seen Play, and its positions are passed to
 * updateMediaPosition. The latest media param is cached for Restart, and wasPlayingBeforeScrub
 * carries state from ScrubStart to ScrubStop, so those two intentions must arrive in that order.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.core.ActionTrigger
import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.common.PlaybackTicker
import com.obbedex.bvott.playback.core.linked.LinkedType
import com.obbedex.bvott.playback.domain.DefaultIsDynamicContentTypeUseCase
import com.obbedex.bvott.playback.domain.GetPlaybackDisplayPositionUseCase
import com.obbedex.bvott.playback.core.Playback.Companion.play
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener.UiAction
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener.UiAction.ControllerHide
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener.UiAction.ControllerShow
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener.UiAction.SeekEnd
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener.UiAction.SeekStart
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener.UiAction.Seeking
import com.obbedex.bvott.playback.sdk.log.BVOTTPlaybackLogger
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.ui.mobile.BVOTTViewModel
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.FastForward
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.Next
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.PauseComplete
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.PlayComplete
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.Previous
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.ReceivePlayerError
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.ReceivePlayerMeta
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.ReceivePlayerState
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.ReleaseComplete
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.ReplayComplete
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.Rewind
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.ScrubMove
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.ScrubStart
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.ScrubStop
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.Starting
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearAction.StopComplete
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearViewState.ContentReady
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearViewState.End
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearViewState.Error
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearViewState.Loading
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearViewState.Preparing
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearViewState.Release
import com.obbedex.bvott.playback.ui.mobile.control.panel.LinearViewState.Stop
import com.obbedex.bvott.playback.ui.mobile.core.common.debounce
import com.obbedex.bvott.playback.ui.mobile.core.common.launchCollect
import com.obbedex.bvott.playback.ui.mobile.core.model.MetaData
import kotlinx.coroutines.MainCoroutineDispatcher

internal class LinearControlPanelViewModel(
  private val playback: BVOTTSessionPlayback,
  private val playbackBehavior: ControlPanelPlaybackBehavior,
  dispatcher: MainCoroutineDispatcher,
) : BVOTTViewModel<LinearIntention, LinearAction, LinearViewState, LinearEvent>(
  defaultDispatcher = dispatcher,
  initialState = LinearViewState.Idle
) {

  internal companion object {
    private const val TAG = "LinearControlPanelViewModel"
    private const val INITIAL_INDEX = 0
  }

  private val logger = BVOTTPlaybackLogger()
  private val getPlaybackDisplayPositionUseCase = GetPlaybackDisplayPositionUseCase(DefaultIsDynamicContentTypeUseCase())
  /**
   * Holds the latest non-null param from mediaParamFlow. It is null until the flow yields one, and
   * a later null emission keeps the previous value.
   */
  private var mediaParam: BVOTTMediaParam? = null
  /**
   * Records whether the player was playing when scrubbing began, so ScrubStop resumes playback
   * only in that case; it is false until the first ScrubStart.
   */
  private var wasPlayingBeforeScrub: Boolean = false

  /**
   * Produces positions on the given dispatcher while started; reduce starts and stops it to follow
   * the reported player state.
   */
  private val ticker = PlaybackTicker(logger, playback, dispatcher)

  /**
   * Linked-content requests go through the debounce helper in this view model's scope. The
   * destination calls the playback first and then emits the action, which reduce turns into
   * Preparing. Linked types other than Previous and Next do nothing.
   */
  private val debouncePlayLinkedContent = debounce(
    coroutineScope = this,
    destinationFunction = { type: LinkedType ->
      when (type) {
        LinkedType.Previous -> {
          playback.playPrevious()
          emitAction(Previous)
        }

        LinkedType.Next -> {
          playback.playNext()
          emitAction(Next)
        }

        else -> Unit
      }
    }
  )

  /**
   * Collected from construction in this view model's scope; every player state reaches reduce as
   * ReceivePlayerState.
   */
  private val playerStateJob = playback.playbackState.launchCollect(this) { state ->
    emitAction(ReceivePlayerState(state))
  }

  /**
   * Null errors are dropped rather than turned into an Error state.
   */
  private val playerErrorJob = playback.playbackError.launchCollect(this) {
    it?.let { emitAction(ReceivePlayerError(it)) }
  }

  /**
   * A null media source is logged instead of emitted, so the current state and metadata stay as
   * they were.
   */
  private val mediaSourceJob = playback.mediaSourceFlow.launchCollect(this) { meta ->
    meta?.let { emitAction(ReceivePlayerMeta(it)) } ?: logger.logError(
      TAG,
      "Unexpected media source instance: $meta"
    )
  }

  private val mediaParamJob = playback.mediaParamFlow.launchCollect(this) { param ->
    param?.let { mediaParam = it }
  }

  /**
   * Non-null binders are sent as one-off events rather than stored in the view state.
   */
  private val binderJob = playback.corePlayer.playerBinder.launchCollect(this) {
    it?.let { emitEvent(LinearEvent.PlayerBinderEvent(it)) }
  }

  private val positionJob = ticker.position.launchCollect(this) { position ->
    updateMediaPosition(position)
  }

  /**
   * Forwards only when the session playback also implements BVOTTUiActionListener; otherwise the
   * action is dropped.
   */
  fun onUiAction(action: UiAction) {
    (playback as? BVOTTUiActionListener)?.onUiAction(action)
  }

  private fun updateMediaPosition(position: Long? = null) {
    val currentPosition = position ?: playback.corePlayer.position
    val param = mediaParam ?: return
    param.contentType
  }

  /**
   * Each branch issues the playback command before emitting its action, so reduce only sees an
   * action after the command was made. Start emits nothing itself; its states come back through
   * the playback state flow.
   */
  override suspend fun handleIntention(intention: LinearIntention) {
    logger.logError(TAG, "onIntention: intention=$intention")
    when (intention) {
      is LinearIntention.Start -> playback.start(intention.mediaParam)

      is LinearIntention.Play -> {
        playback.play()
        emitAction(PlayComplete)
      }

      is LinearIntention.Pause -> {
        playback.pause(ActionTrigger.User)
        emitAction(PauseComplete)
      }

      is LinearIntention.Replay -> {
        playbackBehavior.replay(playback)
        emitAction(ReplayComplete)
      }

      is LinearIntention.Stop -> {
        playback.stop()
        emitAction(StopComplete)
      }

      is LinearIntention.Release -> {
        playback.release()
        emitAction(ReleaseComplete)
      }

      is LinearIntention.ScrubStart -> {
        // Read before pausing, because after the pause isPlaying would report false and ScrubStop
        // would never resume playback.
        wasPlayingBeforeScrub = playback.corePlayer.isPlaying
        onUiAction(SeekStart(intention.position))
        playback.pause(ActionTrigger.User)
        emitAction(ScrubStart)
      }

      is LinearIntention.ScrubMove -> {
        onUiAction(Seeking(intention.position))
        updateMediaPosition(intention.position)
        emitAction(ScrubMove)
      }

      is LinearIntention.ScrubStop -> {
        // The seek runs before the optional play, so playback resumes from the scrubbed spot. For
        // example, scrubbing to 45000 while playing resumes at 45000, and scrubbing while paused
        // leaves playback paused.
        onUiAction(SeekEnd(intention.position))
        playback.seek(intention.position)
        updateMediaPosition(intention.position)
        emitAction(ScrubStop)
        if (wasPlayingBeforeScrub) {
          playback.play()
        }
      }

      is LinearIntention.FastForward -> {
        playback.forward(intention.amount)
        emitAction(FastForward)
      }

      is LinearIntention.Rewind -> {
        playback.rewind(intention.amount)
        emitAction(Rewind)
      }

      is LinearIntention.Restart -> {
        // Without a cached media param the intention is ignored and no Starting action is emitted.
        val param = mediaParam ?: return
        playback.restart(param)
        emitAction(Starting)
      }

      is LinearIntention.ControlPanelShow
        -> onUiAction(ControllerShow)
      is LinearIntention.ControlPanelHide
        -> onUiAction(ControllerHide)

      is LinearIntention.Previous
        -> debouncePlayLinkedContent(LinkedType.Previous)
      is LinearIntention.Next
        -> debouncePlayLinkedContent(LinkedType.Next)
    }
  }

  /**
   * Returns the next state for each action; branches returning readonlyState.value leave the state
   * unchanged.
   */
  override suspend fun reduce(
    action: LinearAction
  ): LinearViewState {
    logger.logError(TAG, "onReduce: action=$action")
    return when (action) {
      is Starting -> Loading
      is ReceivePlayerError -> {
        Error(
          code = action.error.code,
          msg = action.error.message
        )
      }

      is ReceivePlayerState -> {
        when (action.state) {
          PlaybackState.Idle -> {
            // Idle changes the state only when content is showing as playing: ticking stops and
            // the state becomes ContentReady(false). Any other current state is kept.
            if (readonlyState.value == ContentReady(true)) {
              ticker.stopTicking()
              ContentReady(false)
            } else {
              readonlyState.value
            }
          }

          PlaybackState.Preparing -> Preparing

          PlaybackState.Buffering -> Loading

          // Ticking runs only while playing; Pause, End, the scrub actions and Idle-after-playing
          // all stop it.
          PlaybackState.Play -> {
            ticker.startTicking()
            ContentReady(true)
          }

          PlaybackState.Pause -> {
            ticker.stopTicking()
            ContentReady(false)
          }

          PlaybackState.End -> {
            ticker.stopTicking()
            // Pushes the player's final position once, since the ticker no longer supplies
            // positions after this point.
            updateMediaPosition(position = playback.corePlayer.position)
            End()
          }
        }
      }

      is FastForward, is Rewind -> readonlyState.value

      is ScrubStart, is ScrubMove, is ScrubStop -> {
        // Stops ticking so ticker positions cannot overwrite the scrubbed position; ticking
        // restarts only when the player next reports Play.
        ticker.stopTicking()
        readonlyState.value
      }

      is Next,
      is Previous -> Preparing

      is StopComplete -> Stop
      is ReleaseComplete -> Release

      is PlayComplete,
      is PauseComplete,
      is ReplayComplete -> readonlyState.value

      is ReceivePlayerMeta -> {
        // Metadata goes out as a one-off event built with an empty second argument, and the view
        // state is left unchanged.
        MetaData.fromMediaSource(action.metaInfo, "").let {
          emitEvent(LinearEvent.MetaInfoEvent(it))
        }

        readonlyState.value
      }
    }
  }
}
