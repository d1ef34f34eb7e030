/*
 * Turns a click on a soaring word into onItemClick on the search adapter's listener, looking the
 * item up at the captured position.
 */
package com.lanretix.pass.launcher.search

import android.view.View

class SoaringWordClickListener(
    private val adapter: SearchView.SoaringWordsSectionAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val item = adapter.searchWords[position] as SearchItem.SoaringWord
        adapter.listener.searchAdapter.listener.onItemClick(
            item,
            position
        )
    }
}
