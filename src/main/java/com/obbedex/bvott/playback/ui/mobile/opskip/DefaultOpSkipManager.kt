package com.obbedex.bvott.playback.ui.mobile.opskip

import android.content.Context
import android.os.CountDownTimer
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.domain.DefaultValidOpSkipParamsUseCase
import com.obbedex.bvott.playback.sdk.log.BVOTTPlaybackLogger
import com.obbedex.bvott.playback.ui.mobile.setting.domain.GetSettingConfigUseCase
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 재생 시간 변경 이벤트에 따라 Op Skip 정보 변경을 담당하는 Manager
 *
 */
class DefaultOpSkipManager(
    private val logger: BVOTTPlaybackLogger?,
    context: Context,
    getSettingConfigUseCase: GetSettingConfigUseCase
) : OpSkipManager, CoroutineScope {

    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling the scope, so later launches
     * still run. Main keeps the emits on the same thread as the CountDownTimer callbacks.
     */
    private val job = SupervisorJob()
    private val coroutineContextHolder = job + Dispatchers.Main
    private var currentMedia: MediaSource? = null
    private var autoHideTimer: CountDownTimer? = null
    private var autoSkipTimer: CountDownTimer? = null

    private val validOpSkipParamsUseCase = DefaultValidOpSkipParamsUseCase(logger)
    private val opSkipHandleUseCase = DefaultOpSkipHandleUseCase(context)
    /**
     * Starts hidden and not finished, the same state reset returns to.
     */
    private val stateFlow = MutableStateFlow<OpSkipState>(OpSkipState.Hidden(shouldAutoSkip = false))

    override val coroutineContext: CoroutineContext
        get() = coroutineContextHolder

    override fun setup(media: MediaSource, type: SetupType) {
        currentMedia = media
    }

    override fun reset() {
        logger?.logError(TAG, "hideOpSkip")
        cancelAutoHideCountDown()
        // reset is not suspending, so the emit is launched and applied later on Main.
        launch { stateFlow.emit(OpSkipState.Hidden(shouldAutoSkip = false)) }
    }

    override val state: StateFlow<OpSkipState>
        get() = stateFlow

    override fun isSupported(media: MediaSource): Boolean {
        // The media source carries no opening begin time, so the params are never valid
        validOpSkipParamsUseCase.logger?.logError(
            "ValidOpSkipParamsUseCase",
            "Invalid op skip time: openingBeginTimeInSec is null"
        )
        return false
    }

    override fun setEnabled(enabled: Boolean) {
        // The handle is rebuilt from the current media on each call. Without media, nothing
        // changes.
        val opSkipHandle = currentMedia?.let { opSkipHandleUseCase.createOpSkipHandle(media = it) } ?: run {
            logger?.logError(TAG, "changeAutoHideByPlayingState skipped due to opSkipHandle is null")
            return
        }
        if (enabled) {
            // This only switches between the two visible states. Hidden or auto-skip states are
            // left as they are, so enabling never makes the control appear.
            if (stateFlow.value is OpSkipState.ShowWithoutAutoHide) {
                startAutoHideCountDown()
                launch { stateFlow.emit(OpSkipState.ShowWithAutoHide(data = opSkipHandle)) }
            }
        } else {
            if (stateFlow.value is OpSkipState.ShowWithAutoHide) {
                cancelAutoHideCountDown()
                launch { stateFlow.emit(OpSkipState.ShowWithoutAutoHide(data = opSkipHandle)) }
            }
        }
    }

    override fun onTimeUpdate(time: Long, isSeekBarTracking: Boolean, isAutoSkipEnabled: Boolean) {
        logger?.logError(TAG, "tryHideOpSkipByUiAction")
        currentMedia?: run {
            logger?.logError(TAG, "tryHideOpSkipByUiAction is skipped due to currentMedia is null ")
            return
        }
        logger?.logError(TAG, "tryHideOpSkipByUiAction is skipped due to openingIntervalInMs is null (openingBeginTimeInSec=null, openingEndTimeInSec=null")
    }

    override fun onPlaybackStarted(positionMs: Long, isAutoSkipEnabled: Boolean, isTriggerByUser: Boolean) {
        logger?.logError(TAG, "tryCancelAutoSkipByUI (isTriggerByUser=$isTriggerByUser)")
        logger?.logError(TAG, "Skip tryCancelAutoSkipByUI: openingBeginTimeInMs is null")
    }

    override fun onPositionChanged(positionMs: Long, isAutoSkipEnabled: Boolean) {
        logger?.logError(TAG, "tryShowOpSkipByUiAction")
        currentMedia ?: run {
            logger?.logError(TAG, "tryShowOpSkipByUiAction is skipped due to currentMedia is null ")
            return
        }
        logger?.logError(TAG, "tryShowOpSkipByUiAction is skipped due to openingIntervalInMs is null (openingBeginTimeInSec=null, openingEndTimeInSec=null")
    }

    /**
     * While the auto-skip countdown is showing, only a seek not made by the user is passed on, as
     * a user-triggered playback start. A user seek leaves the countdown alone. In any other state
     * the seek counts as a time update with the seek bar not tracking.
     */
    override fun onSeekCompleted(positionMs: Long, isAutoSkipEnabled: Boolean, isTriggerByUser: Boolean) {
        if (stateFlow.value is OpSkipState.ShowWithAutoSkip) {
            if (!isTriggerByUser) {
                onPlaybackStarted(positionMs, isAutoSkipEnabled, isTriggerByUser = true)
            }
        } else {
            onTimeUpdate(positionMs, isAutoSkipEnabled, false)
        }
    }

    override fun shouldShowSkip(positionMs: Long, isAutoSkipEnabled: Boolean, isTriggerByUser: Boolean): Boolean {
        logger?.logError(TAG, "tryShowOpSkipByOpIntervalCue")
        currentMedia?: run {
            logger?.logError(TAG, "OpSkip skipped due to media is null")
            return false
        }
        logger?.logError(TAG, "tryShowOpSkipByOpIntervalCue is skipped due to openingIntervalInMs is null (openingBeginTimeInSec=null, openingEndTimeInSec=null")
        return false
    }

    override fun release() {
        currentMedia = null
        // Once the job is cancelled, coroutines launched in this scope no longer run, so later
        // emits are dropped.
        job.cancel()
        coroutineContextHolder.cancel()
    }

    private suspend fun emitHiddenFalse() = stateFlow.emit(value = OpSkipState.Hidden(shouldAutoSkip = false))

    private suspend fun emitState(state: OpSkipState) = stateFlow.emit(value = state)

    private suspend fun showOpSkip(media: MediaSource, isAutoHideNeeded: Boolean) {
        val opSkipHandle = opSkipHandleUseCase.createOpSkipHandle(media)
        val state = if (isAutoHideNeeded) {
            startAutoHideCountDown()
            OpSkipState.ShowWithAutoHide(data = opSkipHandle)
        } else {
            cancelAutoHideCountDown()
            OpSkipState.ShowWithoutAutoHide(data = opSkipHandle)
        }
        stateFlow.emit(state)
    }

    private inner class AutoHideCountDownTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, opSkipCountDownInterval) {

        /**
         * The auto-hide ending goes through reset, so it emits Hidden(shouldAutoSkip = false), the
         * same as an explicit hide.
         */
        override fun onFinish() = reset()

        override fun onTick(millisUntilFinished: Long) {
            logger?.logError(TAG, "autoHidingCDTimer onTick: ${millisUntilFinished.milliseconds.inWholeSeconds}")
        }
    }

    @Suppress("MagicNumber")
    private inner class AutoSkipCountDownTimer(
        millisInFuture: Long,
        private val handle: OpSkipHandle?
    ) : CountDownTimer(
        millisInFuture,
        opSkipCountDownInterval
    ) {
        /**
         * Finishing emits Hidden(shouldAutoSkip = true), which tells an auto-skip that ran apart from
         * a plain hide.
         */
        override fun onFinish() {
            logger?.logError(TAG, "executeAutoSkip")
            cancelAutoSkipCountDown()
            launch { stateFlow.emit(OpSkipState.Hidden(shouldAutoSkip = true)) }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Rounding instead of truncating keeps a tick that fires a little late from showing
            // one second less. For example, 1995 ms gives 2.0 and then 2, and 2600 ms gives 3.
            val seconds = millisUntilFinished / 1000.0
            logger?.logError(TAG, "autoSkipCDTimer onTick: ${millisUntilFinished}ms")
            val showTime = seconds.roundToInt()
            // With no handle the ticks update nothing, but the timer still runs to onFinish.
            val opSkipHandle = handle ?: return
            launch { stateFlow.emit(OpSkipState.ShowWithAutoSkip(opSkipHandle, countDownSec = showTime)) }
        }
    }

    companion object {
        /**
         * Both countdown timers tick once per second.
         */
        private const val opSkipCountDownInterval = 1000L
        private const val TAG = "OpSkipManager"
    }

    private fun startAutoHideCountDown() {
        logger?.logError(TAG, "startAutoHideCountDown")
        val opSkipHandle = currentMedia?.let { opSkipHandleUseCase.createOpSkipHandle(media = it) }
        // Cancelling the previous timer before replacing it leaves at most one auto-hide countdown
        // running.
        autoHideTimer?.cancel()
        // 10000 ms with a 1000 ms interval gives a 10-second auto-hide with about ten ticks.
        autoHideTimer = AutoHideCountDownTimer(millisInFuture = 10000).also { it.start() }
    }

    private suspend fun startAutoSkipCountDown(handle: OpSkipHandle) {
        val duration = 3000.milliseconds
        val total = duration.inWholeSeconds.toInt()
        stateFlow.emit(OpSkipState.ShowWithAutoSkip(data = handle, countDownSec = total))
        logger?.logError(TAG, "startAutoSkipCountDown")
        val opSkipHandle = currentMedia?.let { opSkipHandleUseCase.createOpSkipHandle(media = it) }
        autoSkipTimer?.cancel()
        autoSkipTimer = AutoSkipCountDownTimer(millisInFuture = 3000, opSkipHandle).also { it.start() }
    }

    private fun cancelAutoHideCountDown() {
        logger?.logError(TAG, "cancelAutoHideCountDown")
        autoHideTimer?.cancel()
        autoHideTimer = null
    }

    private fun cancelAutoSkipCountDown() {
        logger?.logError(TAG, "cancelAutoSkipCountDown")
        autoSkipTimer?.cancel()
        autoSkipTimer = null
    }
}
