/*
 * Holds one process-wide picture-in-picture flag, false until set.
 */
package com.obbedex.bvott.playback.ui.mobile.core.common

internal object PipUtil {
    var pipEnabled = false
}
