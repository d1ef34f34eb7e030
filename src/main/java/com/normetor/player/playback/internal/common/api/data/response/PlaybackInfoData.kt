/*
 * Wraps the list of sources in a playback response. Equality and hashing delegate to that list and
 * so to each Source.
 */
package com.normetor.player.playback.internal.common.api.data.response

class PlaybackInfoData(
    val sources: ArrayList<Source>
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackInfoData) return false

        return sources == other.sources
    }

    override fun hashCode(): Int {
        return sources.hashCode()
    }

    override fun toString(): String {
        return "PlaybackInfoData(sources=$sources)"
    }

    companion object{

    }
}
