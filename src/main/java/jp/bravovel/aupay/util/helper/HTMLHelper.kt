package jp.bravovel.aupay.util.helper

import android.text.Spanned

import androidx.core.text.HtmlCompat

/**
 * Converts an HTML string to a Spanned with HtmlCompat's legacy mode, which separates block
 * elements with blank lines.
 */
object HTMLHelper {

    // HTML文字列をSpannedに変換する
    fun getSpannedTextFromHtml(html: String): Spanned {
        return HtmlCompat.fromHtml(
            /* source = */ html,
            /* flags = */ HtmlCompat.FROM_HTML_MODE_LEGACY,
        )
    }
}
