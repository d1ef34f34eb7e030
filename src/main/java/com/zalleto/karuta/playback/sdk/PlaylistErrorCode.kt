package com.zalleto.karuta.playback.sdk

/**
 * Errors of playlist loading and playback. The first two digits of the code tell the group
 * (PlayerManagerListener maps them to PlaybackException codes): 04 ticket, 05 API, 06 playlist,
 * 07 playback.
 */
enum class PlaylistErrorCode(val code: String, val message: String) {
    UNDEFINED_ERROR("0000", "Undefined error"),
    API_ERROR("0500", "API error"),
    API_NO_NETWORK_ERROR("0501", "No network"),
    PLAYBACK_ERROR("0700", "Playback error"),
    PLAYBACK_SERVICE_CONTROLLER_NOT_CONNECTED("0701", "Playback service controller not connected"),
    PLAYLIST_API_ERROR("0600", "Playlist API error"),
    PLAYLIST_NO_AUTH("0601", "No authority for the playlist"),
    PLAYLIST_NO_TRACK("0602", "No track in the playlist"),
    PLAYLIST_OTHER_ERROR("0603", "Playlist error"),
    TICKET_API_ERROR("0400", "Ticket API error"),
    TICKET_NOT_FOUND_ERROR("0401", "Ticket not found"),
    TICKET_PERMISSION_LOST("0402", "Ticket permission lost"),
    TICKET_SID_NOT_FOUND("0403", "Ticket sid not found"),
    TICKET_OTHER_ERROR("0404", "Ticket error")
}
