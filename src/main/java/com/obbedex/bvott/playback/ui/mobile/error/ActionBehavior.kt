/*
 * Enum values used as action keys in error handles and clicks.
 */
package com.obbedex.bvott.playback.ui.mobile.error

enum class ActionBehavior {
    RETRY,
    EXIT,
}
