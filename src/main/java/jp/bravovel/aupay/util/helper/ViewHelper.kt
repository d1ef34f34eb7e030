/*
 * Converts dp to px with the display metrics, so 10 dp at density 2.0 gives 20 px.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context
import android.util.TypedValue

object ViewHelper {
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
