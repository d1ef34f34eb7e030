package com.lanretix.smartpass.core.model

/**
 * Groups the three frame identifiers for the video, music and magazine shelves.
 */
data class EntertainmentShelfIds(
    val video: EntertainmentFrameId,
    val music: EntertainmentFrameId,
    val magazine: EntertainmentFrameId
)
