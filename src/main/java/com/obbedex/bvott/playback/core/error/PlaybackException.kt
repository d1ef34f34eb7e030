/*
 * Defines a sealed hierarchy of playback failures, each carrying a string code and a message that
 * are exposed as properties and also passed to Exception. Backend, connectivity, internal and
 * system errors take their codes from the matching enums, so each code value lives in one place.
 * Backend and connectivity cases are singleton objects, while UndefinedError, SystemError and
 * CorePlayerError are built per use with their own messages.
 */
package com.obbedex.bvott.playback.core.error

sealed class PlaybackException(open val code: String, override val message: String) :
    Exception(message) {

    /**
     * The defaults give code 10000001 and a generic message, and because the class is open it can
     * be subclassed with other defaults.
     */
    open class UndefinedError(
        code: String = "10000001",
        message: String = "Undefined Error."
    ) : PlaybackException(code, message)

    class SystemError(message: String = "Android System Exception Error. Cannot directly trigger by users.") :
        PlaybackException(SystemErrorCode.SystemError.code, message)

    // APIError handles the errors from backend side API.
    sealed class ApiError(final override val code: String, final override val message: String) :
        PlaybackException(code, message) {

        /**
         * Each object takes its code from the APIErrorCode case of the same name, so this one
         * carries 4030002.
         */
        object IPRestrictionError :
            ApiError(
                APIErrorCode.IPRestrictionError.code,
                "Due to regional or IP restrictions, the video cannot be played."
            )

        object SimultaneousPlaybackError :
            ApiError(
                APIErrorCode.SimultaneousPlaybackError.code,
                "The user reaches the simultaneous playback limitation."
            )

        object AgeRestrictionError :
            ApiError(
                APIErrorCode.AgeRestrictionError.code,
                "Due to age restriction settings, the video cannot be played."
            )

        object NoPermissionToPlayError :
            ApiError(
                APIErrorCode.NoPermissionToPlayError.code,
                "The user does not have the permission to play this video."
            )

        object AccessTokenExpiredOrInvalidError :
            ApiError(
                APIErrorCode.AccessTokenExpiredOrInvalidError.code,
                "Access token is expired or invalid"
            )

        object PlaybackTokenExpiredOrInvalidError :
            ApiError(
                APIErrorCode.PlaybackTokenExpiredOrInvalidError.code,
                "Playback token is expired or invalid"
            )

        object CanNotFindVideoAndPlaylistError :
            ApiError(APIErrorCode.CanNotFindVideoAndPlaylistError.code, "Cannot find the video and playlist.")

        object BadRequestError :
            ApiError(APIErrorCode.BadRequestError.code, "Bad request.")

        object InternalErrorError :
            ApiError(APIErrorCode.InternalErrorError.code, "Internal server.")

        companion object
    }

    sealed class ConnectivityError(
        final override val code: String,
        final override val message: String
    ) : PlaybackException(code, message) {

        object NetworkError :
            ConnectivityError(ConnectivityErrorCode.NetworkError.code, "Network Error for losing connection from url host")

        object TimeoutError :
            ConnectivityError(ConnectivityErrorCode.TimeoutError.code, "Timeout Error when connecting internal and API")
    }

    open class InternalError :
        PlaybackException(
            "10000001",
            "Android System Exception Error. Cannot directly trigger by users."
        ) {
        /**
         * Overrides both properties, so code and message return 104001 and "Content expired
         * error.", while the message handed to Exception through the InternalError constructor
         * stays the system text.
         */
        object ContentExpiredError : InternalError() {
            override val code: String = InternalErrorCode.ContentExpiredError.code
            override val message: String = "Content expired error."
        }
    }

    /**
     * Code and message come straight from the caller, with no enum behind them.
     */
    class CorePlayerError(code: String, message: String) : PlaybackException(code, message)

    /**
     * Final, so every subclass prints the same way. For example, NetworkError gives "NetworkError:
     * code=101001, message=Network Error for losing connection from url host".
     */
    final override fun toString(): String {
        return "${this::class.simpleName}: code=$code, message=$message"
    }
}
