package com.normetor.ottfs.player.listener

import com.normetor.ottfs.player.data.BVCue

/**
 * Receives the subtitle cues the player shows, each time they change.
 */
interface BVCueListener {
    fun onCue(list: MutableList<BVCue>)
}
