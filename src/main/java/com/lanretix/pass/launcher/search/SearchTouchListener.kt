/*
 * Routes touches from search screen views by an integer kind. Kinds 0 and 1 pass the event to the
 * search adapter's listener through onListTouch, and kind 1 reaches that listener through the
 * soaring-words adapter. Any other kind hides the soft keyboard on touch down or move. Every
 * branch returns false, so the touch is never consumed and the view still handles it.
 */
package com.lanretix.pass.launcher.search

import android.view.MotionEvent
import android.view.View

class SearchTouchListener(
    private val target: Any,
    private val kind: Int
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                // The target must match kind, because each branch casts it directly and a mismatch
                // throws ClassCastException.
                val adapter = target as SearchView.SearchAdapter
                adapter.listener.onListTouch(event)
                false
            }
            1 -> {
                val adapter = target as SearchView.SoaringWordsSectionAdapter
                val item = adapter.listener
                item.searchAdapter.listener.onListTouch(event)
                false
            }
            else -> {
                val searchView = target as SearchView
                // タッチ開始・移動時にソフトキーボードを閉じる
                // MotionEvent.ACTION_DOWN: タッチを開始
                // MotionEvent.ACTION_MOVE: タッチ状態で移動
                if (event.action == MotionEvent.ACTION_DOWN ||
                    event.action == MotionEvent.ACTION_MOVE
                ) {
                    searchView.inputMethodManager.hideSoftInputFromWindow(
                        searchView.editKeyword.windowToken,
                        0
                    )
                }
                return false
            }
        }
    }
}
