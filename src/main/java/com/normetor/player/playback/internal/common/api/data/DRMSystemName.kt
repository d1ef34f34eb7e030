/*
 * Lists named DRM systems, with UNKNOWN as the fallback entry.
 */
package com.normetor.player.playback.internal.common.api.data

enum class DRMSystemName {
    WIDEVINE,
    CLEARKEY,
    UNKNOWN
}
