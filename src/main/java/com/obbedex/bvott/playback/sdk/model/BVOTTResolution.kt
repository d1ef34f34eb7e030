/*
 * Pairs a height and width, with height first in the constructor order.
 */
package com.obbedex.bvott.playback.sdk.model

data class BVOTTResolution(val height: Int, val width: Int)
