/*
 * Extends BVTrackSelectionController under its own name without adding any members.
 */
package com.normetor.player.playback.player.common.data

import com.normetor.ottfs.player.trackselection.BVTrackSelectionController

interface UniTrackSelectionController : BVTrackSelectionController {
}
