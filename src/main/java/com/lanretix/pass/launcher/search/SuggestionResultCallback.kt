/*
 * Shows suggestion results: each returned string becomes a Suggestion item in a new SearchAdapter
 * that replaces the search list's adapter, with ShowSuggestSearchAdapterListener handling taps on
 * them.
 */
package com.lanretix.pass.launcher.search

import androidx.recyclerview.widget.LinearLayoutManager

class SuggestionResultCallback(private val searchView: SearchView) :
    (List<String>, String) -> Unit {

    override fun invoke(items: List<String>, tracerId: String) {
        // APIが返却した結果からSuggestionリストを生成
        val searchHelmesList = ArrayList<SearchItem>()
        items.forEach {
            searchHelmesList.add(SearchItem.Suggestion(it))
        }

        searchView.apply {
            val adapterSoaring = SearchView.SearchAdapter(
                context,
                searchHelmesList,
                ArrayList(),
                ShowSuggestSearchAdapterListener(searchView)
            )
            searchList.adapter = adapterSoaring
            searchList.layoutManager = LinearLayoutManager(searchView.context)
            // Replaces the SearchView's tracerId with the one returned alongside these items.
            this.tracerId = tracerId
        }
    }

}
