/*
 * Sends a click on a suggestion row to the search adapter's listener. Kind 0 reports it as an item
 * click. Any other kind reports a suggestion-button click and also passes the adapter.
 */
package com.lanretix.pass.launcher.search

import android.view.View

class SuggestionClickListener(
    private val adapter: SearchView.SearchAdapter,
    private val item: SearchItem.Suggestion,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                adapter.listener.onItemClick(
                    item,
                    position
                )
            }
            else -> {
                adapter.listener.onSuggestionButtonClick(
                    item,
                    position,
                    adapter
                )
            }
        }
    }
}
