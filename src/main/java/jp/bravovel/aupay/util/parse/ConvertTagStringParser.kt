/*
 * Turns text marked with inline tags into a styled SpannableStringBuilder. ##(r)…(r)## colours
 * text red, while ##(lp)…(lp)##@@url@@ and ##(lpr)…(lpr)##@@url@@ make an underlined link whose
 * url is passed to a Callback. createTextSpanData must run first: it strips tags one at a time,
 * leftmost first, recording each span range in textSpanDataList and leaving the plain text in
 * editText. getSpannableStringBuilder then applies those ranges. The list is kept across calls, so
 * clearTextSpanDataList is needed before parsing unrelated text.
 */
package jp.bravovel.aupay.util.parse

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import jp.bravovel.aupay.R
import timber.log.Timber
import kotlin.text.MatchResult

class ConvertTagStringParser {

    /**
     * Spans added by setSpanData in the order the tags are removed. Only clearTextSpanDataList
     * empties the list.
     */
    private var textSpanDataList: MutableList<TextSpanData> = mutableListOf()
    /**
     * Offset where setSpanData starts looking for tags; it is reset to 0 once no tags remain.
     */
    private var startSpanIndex: Int = 0
    private var editText: String = ""
    /**
     * Kind of the leftmost match found by match, which createTextSpanData then reads.
     */
    private var firstTag = TextStringTag.NONE

    private fun clearProcessTag() {
        Timber.d("clearProcessTag()")
        firstTag = TextStringTag.NONE
    }

    /**
     * Returns whichever of result and firstResult starts earlier and sets firstTag when result
     * wins. On equal starts the earlier candidate stays, and a null result leaves both firstResult
     * and firstTag unchanged.
     */
    private fun isFirstMatch(
        result: MatchResult?,
        type: TextStringTag,
        firstResult: MatchResult?
    ): MatchResult? {
        Timber.d("isFirstMatch() $type")

        result?.run {
            if (firstResult == null) {
                Timber.d("result() ${range.first}")
                firstTag = type
                return this
            }
            val firstStart = firstResult.range.first
            val resultStart = range.first
            Timber.d("firstStart ${firstStart}")
            Timber.d("resultStart ${resultStart}")
            if (firstStart > resultStart) {
                firstTag = type
                return this
            }
        }
        return firstResult
    }

    /**
     * Tries each tag kind in turn and returns the leftmost match, with firstTag set to its kind.
     * Null means no complete tag pair remains, and (.+?) requires at least one character between
     * the start and end tags.
     */
    private fun match(text: String): MatchResult? {
        Timber.d("match()")
        clearProcessTag()

        val regex = Regex(TextStringTag.RED.regStartTag + "(.+?)" + TextStringTag.RED.regEndTag)
        var resultsFirst = isFirstMatch(regex.find(text), TextStringTag.RED, null)

        val regexLinkParams = Regex(
            TextStringTag.LINK_PARAMS.regStartTag + "(.+?)" + TextStringTag.LINK_PARAMS.regEndTag
        )
        resultsFirst =
            isFirstMatch(regexLinkParams.find(text), TextStringTag.LINK_PARAMS, resultsFirst)

        val regexLinkParamsRed =
            Regex(
                TextStringTag.LINK_PARAMS_RED.regStartTag + "(.+?)" + TextStringTag.LINK_PARAMS_RED.regEndTag
            )
        resultsFirst = isFirstMatch(
            regexLinkParamsRed.find(text),
            TextStringTag.LINK_PARAMS_RED,
            resultsFirst
        )

        return resultsFirst
    }

    /**
     * Removes the first start and end tag of the given kind and records the range between them.
     * For example, in "a##(r)bc(r)##" the start is 1; after "##(r)" is removed the end tag sits at
     * 3, so the span is [1,3) over "bc" and the result is "abc".
     */
    private fun setSpanData(tag: TextStringTag, text: String): String {
        Timber.d("setSpanData() $tag")

        var outText = text

        val start = outText.indexOf(tag.startTag, startSpanIndex)
        Timber.d("start() $start")
        val end = outText.indexOf(tag.endTag, startSpanIndex)
        Timber.d("end() $end")

        val textSpanData = TextSpanData()
        textSpanData.type = tag.type
        when (tag.type) {
            TextStringTag.LINK_PARAMS.type, TextStringTag.LINK_PARAMS_RED.type -> {
                // For links, endTag already ends with the opening @@, so the url runs from there
                // to the next @@.
                val afterEndParams = end + tag.endTag.length
                Timber.d("startParam:$afterEndParams")
                val afterParam = outText.indexOf("@@", afterEndParams)
                Timber.d("afterParam:$afterParam")
                if (afterParam == -1) return text
                val outUrl = outText.substring(afterEndParams, afterParam)
                Timber.d("outUrl:$outUrl")
                textSpanData.outUrl = outUrl
            }
        }

        outText = tag.regStartTag.toRegex().replaceFirst(outText, "")
        val posEnd = outText.indexOf(tag.endTag, startSpanIndex)
        Timber.d("end $posEnd")
        // For link tags the end pattern also consumes @@url@@, so the url never stays in the
        // output text.
        outText = tag.regEndTag.toRegex().replaceFirst(outText, "")

        textSpanData.startIndex = start
        textSpanData.endIndex = posEnd
        textSpanDataList.add(textSpanData)
        // 次のスタートStartインデックスをセット
        startSpanIndex = start + 1

        return outText
    }

    fun clearTextSpanDataList() {
        Timber.d("clearTextSpanDataList()")
        textSpanDataList.clear()
    }

    /**
     * Recurses, stripping one tag per call, until match finds none. It then stores the final text
     * in editText and resets startSpanIndex.
     */
    fun createTextSpanData(text: String): String {
        Timber.d("createTextSpanData()")
        val results = match(text)
        Timber.d(" firstTag $firstTag")
        if (results == null) {
            startSpanIndex = 0
            editText = text
            return text
        }

        editText = setSpanData(firstTag, text)
        return createTextSpanData(editText)
    }

    /**
     * Applies each recorded span to a copy of editText: red spans get a foreground colour and link
     * spans get a ClickableSpan. A range that falls outside the text throws
     * IndexOutOfBoundsException, which is logged and skipped so the remaining spans still apply.
     */
    fun getSpannableStringBuilder(context: Context, callback: Callback): SpannableStringBuilder {
        Timber.d("getSpannableStringBuilder()")
        val spannable = SpannableStringBuilder()
        spannable.append(editText)

        textSpanDataList.forEach { data ->
            try {
                val start = data.startIndex
                val end = data.endIndex
                Timber.d("start $start")
                Timber.d("end $end")
                when (data.type) {
                    TextStringTag.RED.type -> {
                        spannable.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context, R.color.jp_bravovel_aupay_red
                                )
                            ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    TextStringTag.LINK_PARAMS.type, TextStringTag.LINK_PARAMS_RED.type -> {
                        val outUrl = data.outUrl
                        spannable.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                Timber.d("onClick(): $outUrl")
                                callback.onLinkTap(outUrl)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // LINK_PARAMS uses the link colour and LINK_PARAMS_RED uses red;
                                // both kinds are underlined.
                                when (data.type) {
                                    TextStringTag.LINK_PARAMS.type -> {
                                        ds.color =
                                            ContextCompat.getColor(
                                                context,
                                                R.color.jp_bravovel_aupay_qr_settlement_point_exclusion_details_link
                                            )
                                    }
                                    TextStringTag.LINK_PARAMS_RED.type -> {
                                        ds.color =
                                            ContextCompat.getColor(
                                                context, R.color.jp_bravovel_aupay_red
                                            )
                                    }
                                }
                                ds.isUnderlineText = true
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
                Timber.d("IndexOutOfBoundsException ${e.message}")
            }
        }
        return spannable
    }

    interface Callback {
        fun onLinkTap(outUrl: String)
    }

    /**
     * The range is start-inclusive and end-exclusive within editText. type holds a
     * TextStringTag.type, and outUrl stays empty for red spans.
     */
    class TextSpanData {
        var type = 0
        var startIndex: Int = 0
        var endIndex: Int = 0
        var outUrl = ""
    }

    enum class TextStringTag(
        val type: Int,
        val startTag: String,
        val endTag: String,
        val regStartTag: String,
        val regEndTag: String
    ) {
        NONE(0, "", "", "", ""),
        RED(1, "##(r)", "(r)##", "##\\(r\\)", "\\(r\\)##"),
        LINK_PARAMS(2, "##(lp)", "(lp)##@@", "##\\(lp\\)", "\\(lp\\)##@@(.+?)@@"),
        LINK_PARAMS_RED(3, "##(lpr)", "(lpr)##@@", "##\\(lpr\\)", "\\(lpr\\)##@@(.+?)@@")
    }
}
