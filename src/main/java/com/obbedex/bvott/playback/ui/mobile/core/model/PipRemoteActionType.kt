/*
 * Picture-in-picture action kinds, each with an integer code from 1 to 3.
 */
package com.obbedex.bvott.playback.ui.mobile.core.model

enum class PipRemoteActionType(val value: Int) {
    PlayOrPause(1),
    Rewind(2),
    Forward(3);

    companion object {
        /**
         * Scans all entries for a matching code; any other code, such as 0 or 4, returns null.
         */
        fun fromValue(value: Int): PipRemoteActionType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
