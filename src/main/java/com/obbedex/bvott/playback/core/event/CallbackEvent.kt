/*
 * Enumerates the playback callback events, each bound to a fixed lowercase snake_case name string,
 * covering playback, seeking, buffering, settings, audio, controller, playlist, Chromecast and
 * settings-panel actions.
 */
package com.obbedex.bvott.playback.core.event

/**
 * The eventName string is separate from the constant name, so renaming a constant leaves it
 * unchanged, but editing the string changes the value callers read.
 */
enum class CallbackEvent(val eventName: String) {
    VideoPlaybackBegan("video_playback_began"),

    VideoPlaybackExit("video_playback_exit"),

    VideoPlaybackPlay("video_playback_play"),

    VideoPlaybackStopped("video_playback_stopped"),

    VideoPlaybackRewind("video_playback_rewind"),

    VideoPlaybackForward("video_playback_forward"),

    VideoPlaybackSeekingBegan("video_playback_seeking_began"),

    VideoPlaybackSeekingEnded("video_playback_seeking_ended"),

    VideoPlaybackErrorOccurred("video_playback_error_occurred"),

    SettingChangeQuality("setting_change_quality"),
    SettingChangeSpeed("setting_change_speed"),
    SettingChangeSubtitle("setting_change_subtitle"),
    AudioPlaybackVolume("audio_playback_volume"),
    AudioPlaybackMute("audio_playback_mute"),
    VideoPlaybackBufferingBegan("video_playback_buffering_began"),
    VideoPlaybackBufferingEnded("video_playback_buffering_ended"),

    ControllerHide("controller_hide"),
    ControllerShow("controller_show"),
    /**
     * The string spells out "previous" although the constant says Prev, so match on eventName
     * rather than deriving it from the constant name.
     */
    PlaylistPrevContent("playlist_previous_content"),
    PlaylistNextContent("playlist_next_content"),
    ChromecastStart("chromecast_start"),
    ChromecastEnd("chromecast_end"),

    ChromecastConnect("chromecast_connect"),

    ChromecastDisconnect("chromecast_disconnect"),

    ChromecastError("chromecast_error"),
    SettingPanelShow("setting_panel_show"),
    SettingPanelHide("setting_panel_hide"),

    /**
     * 片頭略過
     */
    OpSkip("op_skip")
}
