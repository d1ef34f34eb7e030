/*
 * Patterns for String.format: 1h 5m 3s gives "01:05:03" with HH_MM_SS and "1:05:03" with H_MM_SS.
 */
package com.obbedex.bvott.playback.ui.mobile.core.model

enum class DurationFormat(val value: String) {
    HH_MM_SS("%02d:%02d:%02d"),
    H_MM_SS("%d:%02d:%02d"),
    MM_SS("%02d:%02d")
}
