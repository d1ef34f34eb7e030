/*
 * Builds Android picture-in-picture parameters with rewind, play/pause and forward remote actions,
 * and turns the broadcasts those actions send back into playback commands. Playback states reach
 * stateCollector, which rebuilds the parameters and emits them on actionFlow for whoever applies
 * them to the window. Each broadcast delivered to onReceive is handled in a coroutine on this
 * handler's own main-thread scope: the three known control types drive the playback field
 * directly, and any other type is emitted on eventFlow. Until playback is set, the built-in
 * controls and the Idle content-type check have nothing to act on.
 */
package com.obbedex.bvott.playback.ui.mobile.core.common

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import android.view.View
import androidx.annotation.RequiresApi
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.core.ActionTrigger
import com.obbedex.bvott.playback.core.Playback.Companion.play
import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.domain.DefaultIsDynamicContentTypeUseCase
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.sdk.model.BVOTTContentType
import com.obbedex.bvott.playback.ui.mobile.core.model.PipEvent
import com.obbedex.bvott.playback.ui.mobile.core.model.PipRemoteAction
import com.obbedex.bvott.playback.ui.mobile.core.model.PipRemoteActionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PictureInPictureHandler(
    private val context: Context
) : BroadcastReceiver(), CoroutineScope {

    private companion object {
        val DEFAULT_ASPECT_RATIO = Rational(16, 9)

        // Intent action used by the PiP remote actions
        const val PICTURE_IN_PICTURE_CONTROL = "picture in picture control"

        // Intent extra carrying the PipRemoteActionType value
        const val CONTROL_TYPE = "control_type"
    }

    /**
     * All coroutines launched from onReceive share this one Job, so cancelling it stops any that
     * are still pending.
     */
    override val coroutineContext = Dispatchers.Main + Job()
    /**
     * Target of rewind, forward and toggle commands and source of the content type checked on
     * Idle; while null, dispatchEvent does nothing.
     */
    var playback: BVOTTSessionPlayback? = null

    private val isDynamicContentTypeUseCase = DefaultIsDynamicContentTypeUseCase()

    var stateJob: Job? = null

    /**
     * Used when no anchor view is given, and also replaces an anchor's rectangle whenever it is
     * set.
     */
    var sourceRectHint: Rect? = null

    /**
     * A null value falls back to 16:9 when parameters are built.
     */
    var aspectRatio: Rational? = null

    /**
     * Created with no replay, so custom events emitted while nothing collects are lost.
     */
    private val eventFlow = MutableSharedFlow<PipEvent>()
    /**
     * Receives a freshly built parameter set for each Play, Pause and qualifying Idle state.
     */
    internal val actionFlow = MutableSharedFlow<PictureInPictureParams>()

    /**
     * Returns parameters with three actions in the order rewind, toggle, forward; for example
     * isPlaying = true puts the pause icon in the middle, false puts the play icon there.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun buildPictureInPictureParams(anchor: View?, isPlaying: Boolean): PictureInPictureParams {
        return with(
            PictureInPictureParams.Builder()
        ) {
            // The anchor's rectangle in global coordinates is preferred; without an anchor the
            // stored hint is used, which may itself be null.
            val rect = anchor?.let { Rect().apply { it.getGlobalVisibleRect(this) } }
                ?: sourceRectHint

            setSourceRectHint(rect)
            setAspectRatio(aspectRatio ?: DEFAULT_ASPECT_RATIO)

            // Both middle variants carry the PlayOrPause type, so a tap toggles based on the
            // player's state, not on the icon shown.
            val pipActions = listOf(
                PipRemoteAction(
                    context.getString(R.string.bvott_default_pip_rewind),
                    context.getString(R.string.bvott_default_pip_rewind),
                    R.drawable.bvott_ic_rewind_small_btn,
                    PipRemoteActionType.Rewind.value
                ),
                if (isPlaying) {
                    PipRemoteAction(
                        context.getString(R.string.bvott_default_pip_pause),
                        context.getString(R.string.bvott_default_pip_pause),
                        R.drawable.bvott_ic_pause_small_btn,
                        PipRemoteActionType.PlayOrPause.value
                    )
                } else {
                    PipRemoteAction(
                        context.getString(R.string.bvott_default_pip_play),
                        context.getString(R.string.bvott_default_pip_play),
                        R.drawable.bvott_ic_play_small_btn,
                        PipRemoteActionType.PlayOrPause.value
                    )
                },
                PipRemoteAction(
                    context.getString(R.string.bvott_default_pip_forward),
                    context.getString(R.string.bvott_default_pip_forward),
                    R.drawable.bvott_ic_forward_small_btn,
                    PipRemoteActionType.Forward.value
                )
            )

            // The control type doubles as the request code, so the three PendingIntents stay
            // distinct, since extras alone do not make them differ; FLAG_UPDATE_CURRENT refreshes
            // the extra on an existing one.
            pipActions
                .map { action ->
                    RemoteAction(
                        Icon.createWithResource(context, action.iconRes),
                        action.title,
                        action.contentDescription,
                        PendingIntent.getBroadcast(
                            context,
                            action.controlType,
                            Intent(PICTURE_IN_PICTURE_CONTROL).putExtra(CONTROL_TYPE, action.controlType),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                }
                .let { setActions(it) }

            // Applied after the anchor rectangle, so a stored hint always wins over the anchor.
            sourceRectHint?.let {
                setSourceRectHint(it)
            }

            build()
        }

    }

    /**
     * Play emits playing controls, Pause emits paused controls, Idle emits paused controls only
     * for the four live content types, and every other state emits nothing.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    val stateCollector: FlowCollector<PlaybackState> = object : FlowCollector<PlaybackState> {
        override suspend fun emit( value: PlaybackState) {
            when (value) {
                PlaybackState.Play -> {
                    actionFlow.emit(buildPictureInPictureParams(null, true))
                }

                PlaybackState.Pause -> {
                    actionFlow.emit(buildPictureInPictureParams(null, false))
                }

                PlaybackState.Idle -> {
                    // Live content types keep the paused controls while idle
                    val isDynamicContent = when (playback?.mediaParam?.value?.contentType) {
                        BVOTTContentType.IP_LINEAR,
                        BVOTTContentType.SELF_LINEAR,
                        BVOTTContentType.PAID_LIVE,
                        BVOTTContentType.PAID_LIVE_TEST -> true

                        else -> false
                    }
                    // A null playback, media param or content type falls to else, so Idle then
                    // emits nothing.
                    if (isDynamicContent) {
                        actionFlow.emit(buildPictureInPictureParams(null, false))
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Null intents and any action other than the control action are ignored before a coroutine is
     * started.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }

        if (intent.action != PICTURE_IN_PICTURE_CONTROL) {
            return
        }

        launch {
            // A missing extra reads as 0 and is compared like any sent value.
            val controlType = intent.getIntExtra(CONTROL_TYPE, 0)

            when {
                controlType == PipRemoteActionType.PlayOrPause.value -> {
                    dispatchEvent(PipEvent.PlayOrPause)
                }

                controlType == PipRemoteActionType.Rewind.value -> {
                    dispatchEvent(PipEvent.Rewind)
                }

                controlType == PipRemoteActionType.Forward.value -> {
                    dispatchEvent(PipEvent.Forward)
                }

                else -> {
                    // Types other than the three built-in ones are not acted on here; they are
                    // passed to eventFlow subscribers as they are.
                    eventFlow.emit(PipEvent.CustomPipEvent(controlType))
                }
            }
        }
    }

    /**
     * Rewind and forward pass 10_000 to the playback; PlayOrPause reads corePlayer.isPlaying at
     * the moment of the tap; any other event returns without effect.
     */
    private fun dispatchEvent(event: PipEvent) {
        when (event) {
            PipEvent.Rewind -> {
                playback?.rewind(10_000)
            }
            PipEvent.Forward -> {
                playback?.forward(10_000)
            }
            PipEvent.PlayOrPause -> {
                playback?.let {
                    // Reading the live player state keeps the toggle correct even when the PiP
                    // icon is stale.
                    if (it.corePlayer.isPlaying) {
                        it.pause(ActionTrigger.User)
                    } else {
                        it.play()
                    }
                }
            }
            else -> return
        }
    }
}
