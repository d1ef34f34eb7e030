package com.obbedex.bvott.playback.sdk.model

/**
 * value holds the lowercase string form of each constant.
 */
public enum class BVOTTContentType(public val value: String) {
    /** VOD */
    VOD("vod"),
    /** Trailer */
    TRAILER("trailer"),
    /** Offline content */
    OFFLINE("offline"),
    /** Bonus content */
    BONUS("bonus"),
    /** IP linear */
    IP_LINEAR("ip_linear"),
    /** Self linear */
    SELF_LINEAR("self_linear"),
    /** Paid live */
    PAID_LIVE("paid_live"),
    /** Paid live test */
    PAID_LIVE_TEST("paid_live_test"),
    ;

    public fun getSessionType(): BVOTTSessionType {
        // This when has no else branch, so a new constant won't compile until it is mapped to a
        // session type.
        return when (this) {
            IP_LINEAR, SELF_LINEAR, PAID_LIVE, PAID_LIVE_TEST -> BVOTTSessionType.Live
            VOD, TRAILER, OFFLINE, BONUS -> BVOTTSessionType.Video
        }
    }
}
