/*
 * Extension helpers on EventCallbackManager that pick the mini or full player form of a skip,
 * pause or play event and dispatch it with status and source. Only the skip helper adds parameters
 * and records the status.
 */
package com.zalleto.karuta.playback.sdk

object PlaybackEventHelper {
    /**
     * Shared mutable state that starts as Stop; only trackSkipEvent writes it, after dispatching.
     */
    var currentPlayStatus: PlayStatus = PlayStatus.Stop

    fun EventCallbackManager.trackSkipEvent(
        isMiniPlayer: Boolean,
        skipTimes: Int,
        isReachSkipLimit: Boolean,
        playStatus: PlayStatus,
        behaviorSource: BehaviorSource
    ) {
        val event = if (isMiniPlayer) PlaybackEvent.SKIP_MINIPLAYER else PlaybackEvent.SKIP_FULLPLAYER
        // For 3 skips at the limit this sends skip_times=3 and is_reach_skip_limit=true.
        val params = mapOf(
            "skip_times" to skipTimes,
            "is_reach_skip_limit" to isReachSkipLimit
        )
        dispatchEvent(event, playStatus, behaviorSource, params)
        currentPlayStatus = playStatus
    }

    fun EventCallbackManager.trackPauseEvent(
        isMiniPlayer: Boolean,
        playStatus: PlayStatus,
        behaviorSource: BehaviorSource
    ) {
        val event =
            if (isMiniPlayer) PlaybackEvent.PAUSE_MINIPLAYER else PlaybackEvent.PAUSE_FULLPLAYER
        dispatchEvent(event, playStatus, behaviorSource, null)
    }

    fun EventCallbackManager.trackPlayEvent(
        isMiniPlayer: Boolean,
        playStatus: PlayStatus,
        behaviorSource: BehaviorSource
    ) {
        val event =
            if (isMiniPlayer) PlaybackEvent.PLAY_MINIPLAYER else PlaybackEvent.PLAY_FULLPLAYER
        dispatchEvent(event, playStatus, behaviorSource, null)
    }
}
