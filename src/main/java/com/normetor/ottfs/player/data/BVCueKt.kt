/*
 * Converts an ExoPlayer Cue into a BVCue by mapping the Android Layout alignment onto
 * BVTextAlignment and passing every other field through unchanged.
 */
package com.normetor.ottfs.player.data

import android.text.Layout
import com.google.android.exoplayer2.text.Cue

fun Cue.toBVCue(): BVCue {
    // A null Cue alignment, or any value not listed, becomes null rather than a default alignment.
    val textAlignment = when (this.textAlignment) {
        Layout.Alignment.ALIGN_NORMAL -> BVCue.BVTextAlignment.TextNormal
        Layout.Alignment.ALIGN_OPPOSITE -> BVCue.BVTextAlignment.TextOpposite
        Layout.Alignment.ALIGN_CENTER -> BVCue.BVTextAlignment.TextCenter
        else -> null
    }
    // Arguments are positional, so they must follow BVCue's parameter order. Calling toString on
    // the text drops any span styling.
    return BVCue(
        text?.toString(),
        textAlignment,
        bitmap,
        line,
        lineType,
        lineAnchor,
        position,
        positionAnchor,
        size,
        bitmapHeight,
        windowColorSet,
        windowColor,
        textSizeType,
        textSize,
        verticalType
    )
}
