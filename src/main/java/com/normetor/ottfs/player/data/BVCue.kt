/*
 * Holds one subtitle cue as an immutable value: its text or bitmap, alignment, placement, sizing
 * and window colour. The extension in BVCueKt fills it by copying the matching ExoPlayer Cue
 * fields in declaration order.
 */
package com.normetor.ottfs.player.data

import android.graphics.Bitmap

/**
 * The order of these constructor parameters must match the positional arguments in toBVCue.
 * Reordering them or inserting one would silently shift the values between fields of the same
 * type.
 */
data class BVCue(
    val text: String?,
    val textAlignment: BVTextAlignment?,
    val bitmap: Bitmap? = null,
    val line: Float,
    val lineType: Int,
    val lineAnchor: Int,
    val position: Float,
    val positionAnchor: Int,
    val size: Float,
    // -Float.MAX_VALUE marks an unset dimension
    val bitmapHeight: Float = -Float.MAX_VALUE,
    val windowColorSet: Boolean,
    val windowColor: Int,
    // Int.MIN_VALUE marks an unset type
    val textSizeType: Int = Int.MIN_VALUE,
    val textSize: Float = -Float.MAX_VALUE,
    val verticalType: Int = Int.MIN_VALUE
) {
    /**
     * Only these three singletons exist. A null textAlignment in BVCue stands for any alignment
     * that the converter does not match.
     */
    sealed class BVTextAlignment {
        /**
         * Counterpart of Layout.Alignment.ALIGN_NORMAL.
         */
        object TextNormal : BVTextAlignment()

        /**
         * Counterpart of Layout.Alignment.ALIGN_OPPOSITE.
         */
        object TextOpposite : BVTextAlignment()

        /**
         * Counterpart of Layout.Alignment.ALIGN_CENTER.
         */
        object TextCenter : BVTextAlignment()
    }
}
