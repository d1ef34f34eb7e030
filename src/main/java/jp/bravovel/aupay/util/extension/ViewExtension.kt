/*
 * Shorthands for a view's visibility and for a text view's font, which comes from TypefaceHelper's
 * cache.
 */
package jp.bravovel.aupay.util.extension

import android.view.View
import android.widget.TextView
import jp.bravovel.aupay.util.helper.FontType
import jp.bravovel.aupay.util.helper.TypefaceHelper

fun View.visible() {
    visibility = View.VISIBLE
}

/** VISIBLE for true, GONE for false. */
fun View.visible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * INVISIBLE and GONE both read as false.
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun TextView.typeface(fontType: FontType) {
    // Gives Typeface.DEFAULT until TypefaceHelper.initialize has loaded the font.
    typeface = TypefaceHelper.getTypeface(fontType)
}
