/*
 * Handles a failed soaring-word fetch by showing an empty list on the SearchView, logging the
 * exception and clearing defaultSource.
 */
package com.lanretix.pass.launcher.search

import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.smartpass.api.SmartpassApiException

class SearchErrorHandler(private val searchView: SearchView): (SmartpassApiException) -> Unit {

    override fun invoke(exception: SmartpassApiException) {
        searchView.makeSearchWordsAdapter(ArrayList())
        LogUtil.e("Error during fetching search suggestions from Helmes: $exception")
        // Once this is cleared, the next focus-triggered fetch passes false to fetchSoaringWords.
        searchView.defaultSource = false
    }

}
