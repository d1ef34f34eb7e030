/*
 * Maps backend API error code strings to named cases. The codes fall into groups by their leading
 * digits: 403, 401, 404, 400 and 500.
 */
package com.obbedex.bvott.playback.core.error

internal enum class APIErrorCode(val code: String) {
    IPRestrictionError("4030002"),
    SimultaneousPlaybackError("4030003"),
    AgeRestrictionError("4030004"),
    NoPermissionToPlayError("4030005"),

    AccessTokenExpiredOrInvalidError("4010002"),
    PlaybackTokenExpiredOrInvalidError("4010003"),

    CanNotFindVideoAndPlaylistError("4040001"),

    BadRequestError("4000001"),

    InternalErrorError("5000001");

    companion object {
        /**
         * Scans every case and compares the code string exactly, so an unlisted code such as
         * "4039999" returns null.
         */
        fun findByCode(code: String): APIErrorCode? {
            return APIErrorCode.values().find { it.code == code }
        }
    }
}
