/*
 * Connects the search UI to SearchRepository. Its suspend methods fetch soaring words or
 * suggestions and hand the result to a success or error callback, or report a selected word or
 * suggestion. The companion gives each view one coroutine scope, kept in a view tag and cancelled
 * on detach, so work launched there ends with the view. suggestionJob and searchJob are left for
 * callers to assign; nothing here sets them.
 */
package com.lanretix.pass.launcher.search

import android.view.View
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.HelmesSoaringWord
import com.lanretix.smartpass.repository.SearchRepository
import dagger.hilt.android.scopes.ViewScoped
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import timber.log.Timber

@ViewScoped
class SearchViewHelper @Inject constructor(val searchRepository: SearchRepository) {

    var suggestionJob: Job? = null
    var searchJob: Job? = null

    companion object {
        /**
         * Returns the scope already stored in the tag; a tag holding any other type is logged and
         * overwritten with a new scope.
         */
        fun getOrCreateCoroutineScope(view: View): CoroutineScope {
            val tagValue = view.getTag(R.id.coroutine_scope_tag)
            if (tagValue != null) {
                if (tagValue is CoroutineScope) {
                    return tagValue
                }
                Timber.e("Tag value for 'keyForScope' is not a CoroutineScope. Ignoring it.")
            }

            // Scope bound to the view; its context is cancelled when the view is detached
            class CancellableCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope

            // SupervisorJob stops one failing child from cancelling its siblings; Main.immediate
            // runs a launch at once when already on the main thread.
            val scope = CancellableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

            view.setTag(R.id.coroutine_scope_tag, scope)

            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                }

                // The listener removes itself and clears the tag before cancelling, so a call
                // after reattaching builds a fresh scope instead of returning a cancelled one.
                override fun onViewDetachedFromWindow(view: View) {
                    view.removeOnAttachStateChangeListener(this)
                    view.setTag(R.id.coroutine_scope_tag, null)
                    scope.coroutineContext.cancel()
                }
            })

            return scope
        }
    }

    suspend fun getSoaringWords(onError: SearchErrorHandler, onSuccess: (List<HelmesSoaringWord>?) -> Unit) {
        when(val result = searchRepository.fetchSearchSuggestions()) {
            is ApiResult.Success -> onSuccess.invoke(result.data)
            is ApiResult.Error -> onError.invoke(result.exception)
        }
    }

    suspend fun sendSelectedSoaringWord(word: HelmesSoaringWord, index: Int) {
        searchRepository.fetchSoaringWordResults(word, index)
    }

    suspend fun sendSelectedSuggestion(query: String, tracerId: String , action: String, index: Int) {
        searchRepository.fetchSearchResultsPage(query, tracerId, "372_all", action, index)
    }

    suspend fun getSuggestion(query: String, tracerId: String, onError: (SmartpassApiException) -> Unit, onSuccess: SuggestionResultCallback) {
        val result = searchRepository.fetchSearchResults(query, tracerId, "372_all")

        // On success both the items and the tracerId returned with them go to the callback, which
        // stores that tracerId on the SearchView.
        when(result) {
            is ApiResult.Success -> onSuccess.invoke(result.data.items, result.data.tracerId)
            is ApiResult.Error -> onError.invoke(result.exception)
        }
    }
}
