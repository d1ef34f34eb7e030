package com.normetor.player.playback.player.common

import com.normetor.ottfs.player.data.BVLoadControl

/**
 * The player's buffer settings (max, min, start and restart buffers in ms), as the core player
 * takes them.
 */
typealias UniLoadControl = BVLoadControl
