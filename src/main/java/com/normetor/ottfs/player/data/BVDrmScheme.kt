package com.normetor.ottfs.player.data

import com.google.android.exoplayer2.C
import java.util.UUID

/**
 * The DRM scheme of a source, with the scheme's UUID. The server names it by the constant's name
 * (PlaybackExtKt); NONE stands for clear content. WV_BRIVALOR, WV_DRM_TODAY_CLEAR_KEY_TYPE and
 * PR_DRMTODAY are the names the offline licence download uses.
 */
enum class BVDrmScheme(val value: UUID) {
    NONE(C.UUID_NIL),
    WIDEVINE(C.WIDEVINE_UUID),
    PLAYREADY(C.PLAYREADY_UUID),
    CLEARKEY(C.CLEARKEY_UUID),
    WV_BRIVALOR(C.WIDEVINE_UUID),
    WV_DRM_TODAY_CLEAR_KEY_TYPE(C.WIDEVINE_UUID),
    PR_DRMTODAY(C.PLAYREADY_UUID),
}
