/*
 * Routes a click on a search row to the adapter's listener, with kind choosing the action: 0 opens
 * a history entry, 1 removes it, and any other value opens the top soaring word.
 */
package com.lanretix.pass.launcher.search

import android.view.View

class SearchItemClickListener(private val adapter: SearchView.SearchAdapter, private val item: SearchItem, private val position: Int, private val kind: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // kind must match the item's type, or the cast throws ClassCastException.
                val history = (item as SearchItem.History)
                adapter.listener.onItemClick(history, position)
            }
            1 -> {
                val history = (item as SearchItem.History)
                adapter.listener.onHistoryRemoved(history, position, adapter)
            }
            else -> {
                val soaringWord = (item as SearchItem.SoaringWordTop)
                // While the soaring-word accordion is expanded, a tap on the top row is ignored.
                if (!adapter.expanded) {
                    adapter.listener.onItemClick(soaringWord, position)
                }
            }
        }
    }
}
