/*
 * Replaces one padding edge of the view with the system bar inset each time insets arrive: kind 7
 * sets the bottom edge to the bars' bottom inset, and every other kind sets the top edge to their
 * top inset.
 */
package app.component

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * システムバーの分だけ余白を付ける. kind 7 はお気に入りの並び替えシート (下端), 8 と 9 は
 * 共通タイトルバーのタイトル行と検索行 (上端). 余白以外の padding はそのまま残し,
 * insets は消費せずに返す.
 */
class ComponentInsetsHandler(private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        when (kind) {
            7 -> v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
            else -> v.setPadding(v.paddingLeft, bars.top, v.paddingRight, v.paddingBottom)
        }
        return insets
    }
}
