package com.normetor.player.playback.player.common.event.error

/**
 * This Enum class contains all of the internal errors that could occur during playback.
 */
enum class InternalErrorType(val code: Int) {

    /**
     * Playback error content expired
     */
    CONTENT_EXPIRED(700),

    /**
     * Playback error content not downloaded to the device yet
     */
    CONTENT_NOT_DOWNLOADED(701),

    /**
     * Playback error selected quality profile is not downloaded yet
     */
    NO_SELECTED_QUALITY_PROFILE(708),

    /**
     * Playback error selected quality profile is higher than all of the available values
     */
    SELECTED_QUALITY_PROFILE_TOO_HIGH(709),

    /**
     * Playback error selected quality profile is lower than all of the available values
     */
    SELECTED_QUALITY_PROFILE_TOO_LOW(710),

    /**
     * Invalid download URL for Offline
     */
    INVALID_URL(900),

    /**
     * Invalid download file
     */
    NO_DOWNLOAD_FILE(902),

    /**
     * Invalid downloader
     */
    NO_DOWNLOADER(903),

    /**
     * Invalid download manifest file
     */
    NO_MANIFEST(904),

    /**
     * Cannot cast and download video at the same time
     */
    CASTING_OFFLINE(905),

    /**
     * A DRM error related to a problem with the license request or response.
     */
    LICENSE_INVALID(20000),

    /**
     * Player could not use current license to play assets
     */
    LICENSE_PLAYBACK_NOT_ALLOWED(20001),

    /**
     * A DRM error: the license was denied for ULL playback.
     */
    LICENSE_ULL_DENIED(20002),
}
