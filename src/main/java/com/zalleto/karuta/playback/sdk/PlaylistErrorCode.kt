package com.zalleto.karuta.playback.sdk

/**
 * Errors of playlist loading and playback. The first two digits of the code tell the group:
 * 01 API, 02 playback, 06 playlist, 07 ticket.
 */
enum class PlaylistErrorCode(val code: String, val message: String) {
    UNDEFINED_ERROR("0000", "Undefined error"),
    API_ERROR("0100", "API error"),
    API_NO_NETWORK_ERROR("0101", "No network"),
    PLAYBACK_ERROR("0200", "Playback error"),
    PLAYBACK_SERVICE_CONTROLLER_NOT_CONNECTED("0201", "Playback service controller not connected"),
    PLAYLIST_API_ERROR("0600", "Playlist API error"),
    PLAYLIST_NO_AUTH("0601", "No authority for the playlist"),
    PLAYLIST_NO_TRACK("0602", "No track in the playlist"),
    PLAYLIST_OTHER_ERROR("0603", "Playlist error"),
    TICKET_API_ERROR("0700", "Ticket API error"),
    TICKET_NOT_FOUND_ERROR("0701", "Ticket not found"),
    TICKET_PERMISSION_LOST("0702", "Ticket permission lost"),
    TICKET_SID_NOT_FOUND("0703", "Ticket sid not found"),
    TICKET_OTHER_ERROR("0704", "Ticket error")
}
