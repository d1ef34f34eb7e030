package com.lanretix.pass.launcher.ui

import android.content.Context
import android.text.InputFilter
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 単語単位の折り返しを行わず、表示幅を超える位置で文字単位に改行するテキストコンポーネント
 * @param context Context
 * @param attrs AttributeSet?
 */
class NoWordWrapTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        // TextView passes text given to setText through its filters, so this filter inserts the
        // line breaks on every setText.
        filters = arrayOf(NoWordWrapInputFilter())
    }

    private var text: String = super.getText().toString()
    private var bufferType: BufferType = BufferType.NORMAL

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Re-setting the stored text whenever the bounds change runs the filter again against the current
        // width, so text set while the width was still 0 also gets wrapped.
        if (changed) super.setText(text, bufferType)
    }

    override fun setText(text: CharSequence, type: BufferType) {
        // The unfiltered text is kept, so getText and length never include inserted breaks.
        this.text = text.toString()
        this.bufferType = type
        super.setText(this.text, this.bufferType)
    }

    override fun getText(): CharSequence {
        return text
    }

    override fun length(): Int {
        return text.length
    }

    /** Character count past which the text counts as over the limit; -1 for no limit. */
    var overLimit: Int = -1

    /** Whether the text is longer than [overLimit] characters or needs more lines than are shown. */
    fun isOverLimit(): Boolean =
        overLimit >= 0 && (text.length > overLimit || (layout?.lineCount ?: 0) > maxLines)

    // 表示幅を超える直前の位置に改行を挿入する
    inner class NoWordWrapInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            destStart: Int,
            destEnd: Int
        ): CharSequence {
            val paint = paint
            val width = width - compoundPaddingLeft - compoundPaddingRight
            // Before the first layout the width is 0, and the text is returned unwrapped.
            if (width == 0) return source

            var subStart = start
            val sb = SpannableStringBuilder()

            for (index in start until end) {
                // When the characters from subStart through index no longer fit, the break goes
                // before index, and that character starts the next line.
                if (Layout.getDesiredWidth(source, subStart, index + 1, paint) > width) {
                    sb.append(source.subSequence(subStart, index))
                    sb.append("\n")
                    subStart = index
                }
                else if (source[index] == '\n') {
                    sb.append(source.subSequence(subStart, index))
                    subStart = index
                }
            }

            if (subStart < end) {
                sb.append(source.subSequence(subStart, end))
            }

            return sb
        }
    }
}
