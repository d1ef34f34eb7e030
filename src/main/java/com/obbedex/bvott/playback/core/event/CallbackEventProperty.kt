/*
 * Lists the property keys for callback events, each constant carrying a lowercase snake_case key
 * string; the keys cover timing, seek and skip positions, error codes, reason, neighbouring
 * content ids, and session or content identity.
 */
package com.obbedex.bvott.playback.core.event

/**
 * Each key is a plain String, so it fits as a key in the Map<String, Any> of Event.properties.
 */
enum class CallbackEventProperty(val key: String) {
    PlayerStartupDuration("player_startup_duration"),

    /**
     * 紀錄當前播放的百分比
     */
    VideoPlaybackExitAtPercentage("video_playback_exit_at_percentage"),

    /**
     * 播放器總观看时长
     */
    VideoTotalPlayedDuration("video_total_played_duration"),

    VideoStartupDuration("video_startup_duration"),

    /**
     * Seek 前的 positon
     */
    SeekFrom("seek_from"),
    /**
     * Seek 到的 positon
     */
    SeekTo("seek_to"),

    ErrorCodeNumber("error_code_number"),

    VideoPlayedDuration("video_played_duration"),

    Reason("reason"),

    /**
     * 取得前一個 content id
     */
    PreviousContentId("previous_content_id"),
    /**
     * 取得後一個 content id
     */
    NextContentId("next_content_id"),

    PlaybackSessionId("playback_session_id"),
    ContentId("content_id"),
    ContentType("content_type"),
    TriggerMethod("trigger_method"),

    SkipFrom("skip_from"),

    SkipTo("skip_to")
}
