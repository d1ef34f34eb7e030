package com.zalleto.karuta.playback.sdk

/**
 * Kind of failure an ApiException carries.
 */
enum class ErrorCode {
    BAD_REQUEST,
    UNAUTHORIZED,
    FORBIDDEN_ERROR,
    NOT_FOUND_ERROR,
    NOT_ACCEPTABLE_ERROR,
    UNKNOWN_SERVER_ERROR,
    NETWORK_NOT_AVAILABLE,
    TOKEN_ERROR,
    ERROR_STATUS_CODE,
    ERROR_CHECKSUM_MATCH
}
