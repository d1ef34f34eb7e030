/*
 * Mutable track preferences: the largest video size, plus audio and subtitle choices that may be
 * null.
 */
package com.normetor.ottfs.player.trackselection

data class BVTrackSelectorParameters(var maxVideoWidth: Int,
                                     var maxVideoHeight: Int,
                                     var audioTrack: String?,
                                     var subtitle: String?)
