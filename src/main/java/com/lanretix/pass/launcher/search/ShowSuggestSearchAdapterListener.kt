/*
 * Adapter listener that handles only two callbacks: down or move touches hide the keyboard, and
 * item taps go to SearchView.onItemClick. History removal, category taps and accordion toggles do
 * nothing.
 */
package com.lanretix.pass.launcher.search

import android.view.MotionEvent
import com.lanretix.smartpass.core.model.CategoryType

class ShowSuggestSearchAdapterListener
    internal constructor(
        private val searchView: SearchView,
    ) : SearchView.SearchAdapter.Listener {

    override fun onTouch(event: MotionEvent) {
        if (event.action != MotionEvent.ACTION_DOWN &&
            event.action != MotionEvent.ACTION_MOVE) {
            return
        }

        searchView.inputMethodManager.hideSoftInputFromWindow(
            searchView.editKeyword.windowToken,
            0
        )
    }

    override fun onHistoryRemoved(item: SearchItem, position: Int, adapter: SearchView.SearchAdapter) {
    }

    override fun onCategoryClick(categoryType: CategoryType) {
    }

    override fun onAccordionToggled(expanded: Boolean) {
    }

    // Goes through onItemClick, which reports the selection, fills the field and submits it.
    override fun onItemClick(item: SearchItem, position: Int) {
        searchView.onItemClick(item, position)
    }
}
