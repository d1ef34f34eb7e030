/*
 * Builds and sends analytics events for a playback. Each event gets shared session, content,
 * position, speed, live offset and user fields from CommonProperty, then the caller's own
 * properties, and goes to the optional play logger and the analytics collector. Playback begin and
 * pause record wall-clock times in PaaSLoggerHelper, so a pause can report how long the video
 * played. startSession sets the session id carried by later events; before it is called, or after
 * endSession, that id is empty.
 */
package com.normetor.player.playback.internal.common.log

import com.normetor.ottfs.player.data.BVPlaybackState
import com.normetor.player.analytics.presentation.main.AnalyticsCollector
import com.normetor.player.playback.internal.common.util.KKLog
import com.normetor.player.playback.player.common.callback.PlayLogger
import com.normetor.player.playback.player.common.data.Content

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal class PaaSLogEventHandler(
    val commonProperty: CommonProperty,
    private val playLogger: PlayLogger?,
    private val paaSLoggerHelper: PaaSLoggerHelper,
    internal val analyticsCollector: AnalyticsCollector?,
) {

    val loggerHelper: PaaSLoggerHelper
        get() = paaSLoggerHelper

    /** A new playback session id for the events that follow. */
    fun startSession() {
        commonProperty.playbackSessionId = java.util.UUID.randomUUID().toString()
    }

    fun endSession() {
        commonProperty.playbackSessionId = ""
    }

    fun sendEvent(eventName: String, properties: Map<String, Any?>) = logEvent(eventName, properties)


    /**
     * When false, logEvent sends nothing and leaves CommonProperty untouched, but onPlaybackBegan
     * and onPlaybackPaused still update the helper's timing fields.
     */
    var enabled = true

    fun onPlaybackBegan() {
        // Stored so the next onPlaybackPaused can measure the played stretch from this time.
        paaSLoggerHelper.lastPlayStartTime = System.currentTimeMillis()

        logEvent(
            eventName = "playback_video_began",
            properties = mapOf(
                "current_position" to paaSLoggerHelper.getPlaybackPosition().div(1000f),
            ),
        )
    }

    fun onPlaybackPaused() {
        // For example, a pause 4500 ms after the last onPlaybackBegan gives video_played_duration
        // 4.5 and adds 4500 to totalPlayedDuration.
        val playDurationMs = System.currentTimeMillis() - paaSLoggerHelper.lastPlayStartTime

        logEvent(
            eventName = "playback_video_paused",
            properties = mapOf(
                "current_position" to paaSLoggerHelper.getPlaybackPosition().div(1000f),
                "video_played_duration" to playDurationMs.div(1000f),
            ),
        )

        paaSLoggerHelper.totalPlayedDuration += playDurationMs
    }

    fun logEvent(
        eventName: String,
        properties: Map<String, Any?>,
    ) {
        if (enabled.not()) return

        val getCurrentPosition =
            paaSLoggerHelper.getPlaybackPosition() // current position in milliseconds
        val videoDuration = paaSLoggerHelper.paasLogProvider.getMediaDuration()

        val eventProperties = properties.toMutableMap()
        commonProperty.apply {
            // Positions and durations are kept in seconds, so 61500 ms becomes 61.5, and a live
            // offset of 2500 ms becomes 2 after truncation.
            currentPosition = getCurrentPosition.div(1000f)
            liveOffsetInSeconds = paaSLoggerHelper.paasLogProvider.player.currentLiveOffset.div(1000).toInt()
            // A duration of zero or less leaves the previously stored total in place.
            if (videoDuration > 0F) {
                videoTotalDuration = videoDuration.div(1000f)
            }
        }

        if (eventName == "next_episode" || eventName == "previous_episode") {
            eventProperties["user_map"]?.let { userInfo ->
                (userInfo as Map<String, String>)
            }
            // Episode switch events drop the caller's user_map entry before the merge.
            eventProperties.remove("user_map")
        }

        if (eventName == "playback_began_video_startup_time") {
        }

        if (eventName == "playback_error_occurred") {
        }

        if (eventName == "playback_speed_change") {
            // The speed sent with this event is stored and is reported on this event and on every
            // later one until it changes.
            commonProperty.playbackSpeed = properties["playback_speed"] as Float
        }

        // resource_type
        if (paaSLoggerHelper.paasLogProvider.player.playbackState != BVPlaybackState.IDLE) {
            val resourceType =
                if (paaSLoggerHelper.paasLogProvider.player.isCurrentWindowLive) {
                    "RESOURCE_TYPE_LIVE_EVENT"
                } else {
                    "RESOURCE_TYPE_VOD_EVENT"
                }

            commonProperty.resourceType = resourceType
        }

        val eventMap: MutableMap<String, Any?> =
            mutableMapOf(
                "playback_session_id" to commonProperty.playbackSessionId,
                "player_name" to commonProperty.playerName,
                "playback_module_version" to commonProperty.moduleVersion,
            )

        // add video information
        commonProperty.content?.let {
            // Live content reports only its position, while video and offline content also report
            // the total duration; other content types add neither.
            when (it) {
                is Content.Live -> {
                    eventMap["current_position"] = commonProperty.currentPosition
                }
                is Content.Video, is Content.Offline -> {
                    eventMap["video_total_duration"] = commonProperty.videoTotalDuration
                    eventMap["current_position"] = commonProperty.currentPosition
                }
                else -> { }
            }
        }

        // add content id
        commonProperty.content?.let {
            eventMap["id"] = it.id
        }

        // add title info
        commonProperty.content?.let {
            eventMap["name"] = it.title
            when (it) {
                is Content.Live -> {
                    // Only live content adds its subtitle, as name_2, and only when the subtitle
                    // is set.
                    it.subtitle?.apply { eventMap["name_2"] = this }
                }
                else -> { }
            }
        }

        commonProperty.content?.let {
            when (it) {
                is Content.Live -> {}
                else -> {}
            }
        }

        eventMap["playback_speed"] = commonProperty.playbackSpeed
        eventMap["live_offset"] = commonProperty.liveOffsetInSeconds

        val currentTime = System.currentTimeMillis()

        // Gives UTC time with milliseconds followed by a literal 000, which makes six fractional
        // digits.
        val systemTime =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000'", Locale.getDefault()).run {
                timeZone = TimeZone.getTimeZone("UTC")
                format(currentTime)
            }

        eventMap["system_time"] = systemTime
        // A random user id is made on the first event that finds none, and it is reused for all
        // later events on this property object.
        if (commonProperty.userId.isEmpty()) {
            commonProperty.userId =
                java.util.UUID
                    .randomUUID()
                    .toString()
        }
        eventMap["user_id"] = commonProperty.userId
        if (commonProperty.resourceType.isNotEmpty()) {
            eventMap["resource_type"] = commonProperty.resourceType
        }
        eventMap["is_pse_configured"] = commonProperty.pseConfig
        eventMap["is_pse_enabled"] = commonProperty.pseEnabled

        // Merged last, so a caller property with the same key replaces the built one, as
        // current_position does for onPlaybackBegan and onPlaybackPaused.
        eventMap.putAll(eventProperties)

        KKLog.log(
            TAG,
            "Log: $eventName / $eventMap",
        )
        // Both sinks receive the same entries.
        // The play logger takes only set values.
        @Suppress("UNCHECKED_CAST")
        this.playLogger?.logEvent(eventName, eventMap.filterValues { it != null } as Map<String, Any>)
        this.analyticsCollector?.run {
            report(
                eventName = eventName,
                eventMap = eventMap,
            )
        }
    }

    companion object {
        private val TAG = PaaSLogEventHandler::class.java.simpleName
    }
}
