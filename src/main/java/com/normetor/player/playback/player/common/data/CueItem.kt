/*
 * Holds one subtitle cue as either text or a bitmap, together with its placement, anchoring, size,
 * window colour, text size and vertical settings, all fixed at construction. equals and hashCode
 * cover all fifteen properties in the same order, so two cues match only when every field matches.
 * toString prints them in that order too. Text alignment is a closed set of three singleton values
 * nested in the class.
 */
package com.normetor.player.playback.player.common.data

import android.graphics.Bitmap

public class CueItem(
    public val text: String?, public val textAlignment: TextAlignment?,
    public val bitmap: Bitmap?, public val line: Float, public val lineType: Int,
    public val lineAnchor: Int, public val position: Float, public val positionAnchor: Int, public val size: Float,
    public val bitmapHeight: Float, public val windowColorSet: Boolean, public val windowColor: Int,
    public val textSizeType: Int, public val textSize: Float, public val verticalType: Int
) {

    /**
     * Compares the fields one by one and returns false at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CueItem) return false

        if (text != other.text) return false
        if (textAlignment != other.textAlignment) return false
        if (bitmap != other.bitmap) return false
        // Float fields use compareTo rather than ==, so NaN equals NaN while 0.0f and -0.0f
        // differ; Float.hashCode treats them the same way, so equal cues always get equal hashes.
        if (line.compareTo(other.line) != 0) return false
        if (lineType != other.lineType) return false
        if (lineAnchor != other.lineAnchor) return false
        if (position.compareTo(other.position) != 0) return false
        if (positionAnchor != other.positionAnchor) return false
        if (size.compareTo(other.size) != 0) return false
        if (bitmapHeight.compareTo(other.bitmapHeight) != 0) return false
        if (windowColorSet != other.windowColorSet) return false
        if (windowColor != other.windowColor) return false
        if (textSizeType != other.textSizeType) return false
        if (textSize.compareTo(other.textSize) != 0) return false
        if (verticalType != other.verticalType) return false

        return true
    }

    /**
     * Folds each field into a running value with multiplier 31, with null counting as 0; the Int
     * arithmetic wraps on overflow without error.
     */
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + (textAlignment?.hashCode() ?: 0)
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        result = 31 * result + line.hashCode()
        result = 31 * result + lineType
        result = 31 * result + lineAnchor
        result = 31 * result + position.hashCode()
        result = 31 * result + positionAnchor
        result = 31 * result + size.hashCode()
        result = 31 * result + bitmapHeight.hashCode()
        // windowColorSet adds 1 or 0, so two cues that differ only in this flag end up with hashes
        // 31^4 = 923521 apart after the four remaining steps.
        result = 31 * result + (if (windowColorSet) 1 else 0)
        result = 31 * result + windowColor
        result = 31 * result + textSizeType
        result = 31 * result + textSize.hashCode()
        result = 31 * result + verticalType
        return result
    }

    override fun toString(): String {
        return "CueItem(text=$text, textAlignment=$textAlignment, bitmap=$bitmap, line=$line, " +
                "lineType=$lineType, lineAnchor=$lineAnchor, position=$position, positionAnchor=$positionAnchor, " +
                "size=$size, bitmapHeight=$bitmapHeight, windowColorSet=$windowColorSet, " +
                "windowColor=$windowColor, textSizeType=$textSizeType, textSize=$textSize, " +
                "verticalType=$verticalType)"
    }

    /**
     * Data objects give each alignment a stable equals and hashCode and a toString of its simple
     * name, so CueItem.toString prints Normal, Center or Opposite.
     */
    sealed interface TextAlignment {
        data object Normal : TextAlignment
        data object Center : TextAlignment
        data object Opposite : TextAlignment
    }
}
