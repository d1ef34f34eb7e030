package com.lanretix.smartpass.core.model

/**
 * Typed wrapper holding a frame's integer identifier; equality compares that value.
 */
data class EntertainmentFrameId(val value: Int)
