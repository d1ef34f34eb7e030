/*
 * Events delivered to PlaybackEventCallback, each with a fixed snake_case eventName string. The
 * companion holds the keys used in an event's extras map.
 */
package com.zalleto.karuta.playback.sdk

enum class PlaybackEvent(val eventName: String) {
    DISPLAY_MINIPLAYER("display_miniplayer"),
    /**
     * eventName is what consumers receive, so renaming a constant leaves output unchanged, but
     * editing a string changes it.
     */
    DISPLAY_FULLPLAYER("display_fullplayer"),

    // 再生UI
    PLAY_MINIPLAYER("play_miniplayer"),
    PLAY_FULLPLAYER("play_fullplayer"),
    PAUSE_MINIPLAYER("pause_miniplayer"),
    PAUSE_FULLPLAYER("pause_fullplayer"),
    FAVORITE("favorite"),
    UNFAVORITE("unfavorite"),
    SKIP_MINIPLAYER("skip_miniplayer"),
    SKIP_FULLPLAYER("skip_fullplayer"),
    END_PLAYBACK_BY_SKIP("end_playback_by_skip"),
    START_PLAYBACK_BY_SKIP("start_playback_by_skip"),
    EXTEND_TO_FULLPLAYER("extend_to_fullplayer"), // ミニプレイヤー経由
    FOLD_TO_MINIPLAYER("fold_to_miniplayer"),
    EXTEND_SONGLISTPANEL("extend_songlistpanel"),
    TAP_SONGLISTPANEL_SONG("tap_songlistpanel_song"), // ユーザ操作

    //閉じる
    CLOSE_PLAYER("close_player"),

    // 再生状態
    END_PLAYBACK_BY_PLAY("end_playback_by_play"),
    START_PLAYBACK_BY_PLAY("start_playback_by_play"),
    PLAYLIST_PLAYBACK_END("playlist_playback_end"), // プレイリストの再生が終了し、次に再生する楽曲がなくなった場合


    // 「認証エラー」
    UNAUTHORIZED_PLAYLIST("unauthorized_playlist"),

    // 「想定外エラー」
    ERROR_PLAYBACK("error_playback");

    /**
     * These are keys into the extras map passed to onPlaybackEvent; which keys appear is decided
     * by the code that dispatches each event.
     */
    companion object {
        const val KEY_OF_PLAYLIST_ID = "playlist_id"
        const val KEY_OF_IS_REACH_SKIP_LIMIT = "is_reach_skip_limit"
        const val KEY_OF_SKIP_TIMES = "skip_times"
        const val KEY_OF_ERROR_EXCEPTION = "error_exception"
    }
}
