/*
 * Builds a created LocationSettingActivity only as a host for SearchView and SearchViewModel. They
 * run against a server started once for the class on the files under
 * src/test/resources/standin/tabs. The await helper polls because the view's network answers
 * arrive later and post back to the main thread; each pass drains the main looper before checking.
 * Suggestion answers are detected through the view's tracer id, which goes from "0" to "1" to "2"
 * as each answer arrives. The history is seeded as a JSON array in app preferences, and categories
 * are read from the view model's UiState.
 */
package com.lanretix.pass.launcher.search

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.smartpass.ui.search.ExpandableParentCategory
import com.lanretix.smartpass.ui.search.SearchViewModel
import com.lanretix.smartpass.ui.search.SingleParentCategory
import com.lanretix.smartpass.ui.search.UiState
import dagger.hilt.android.EntryPointAccessors
import com.lanretix.standin.StandInServer
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchViewTest {

    /**
     * Tries 100 times with 30 ms sleeps, about three seconds at most, and returns quietly on
     * timeout; the asserts that follow then report the failure.
     */
    private fun await(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(30)
        }
    }

    private fun searchView(): SearchView {
        // create() is enough here; the activity is never started or resumed and serves only as
        // SearchView's context.
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        return SearchView(activity)
    }

    /** Job 21: a typed keyword asks the suggestion API and its suggestions fill the list; none, none shown. */
    @Test
    fun keywordShowsSuggestionsFromServer() {
        val view = searchView()
        // The default list (its soaring words fetch) comes first, as the user sees it before typing.
        await { view.searchList.adapter != null }
        // The padding is trimmed before the request, as the w parameter shows. The request carries
        // tr=0, the tracer id before the answer, and the answer sets the id to "1".
        view.setText(" caf ")
        await { view.tracerId != "0" }

        // Requests accumulate on the shared server, so last picks the newest /sgt request, the one
        // for this keyword.
        val request = server.requests.last { it.path!!.startsWith("/sgt") }.requestUrl!!
        assertEquals("caf", request.queryParameter("w"))
        assertEquals("0", request.queryParameter("tr"))
        assertEquals("1", view.tracerId)
        val adapter = view.searchList.adapter as SearchView.SearchAdapter
        assertEquals(listOf("cafe", "cafe latte", "Cafeteria"),
            adapter.searchWords.map { (it as SearchItem.Suggestion).word })

        // A keyword nothing starts with leaves the list empty.
        view.setText("zzz")
        // The tracer id reaching "2" shows that the second, empty answer has been applied.
        await { view.tracerId == "2" }
        assertEquals(0, (view.searchList.adapter as SearchView.SearchAdapter).itemCount)
    }

    /** A search puts the keyword first in the history, without repeats, keeping ten at most. */
    @Test
    fun submitKeepsHistoryOrderAndLimit() {
        val view = searchView()
        val requested = ArrayList<String>()
        view.listener = object : SearchView.Listener {
            override fun onSearchRequested(url: String, title: String) { requested += url }
            override fun onVisibilityChanged(visible: Boolean) {}
            override fun onCategoryTapped(categoryType: CategoryType) {}
        }
        val prefs = EntryPointAccessors.fromApplication(
            ApplicationProvider.getApplicationContext(), AppPreferencesEntryPoint::class.java).getAppPreferences()
        // Seeds the history as a JSON array of the ten words w1 to w10, w1 first.
        prefs.setPreviousPage((1..10).joinToString(",", "[", "]") { "\"w$it\"" })

        // w5 moves from fifth place to the front. new then goes before it, and w10 drops off to
        // keep ten. The full-width space with a space is treated as blank: it neither enters the
        // history nor reaches the listener, so two URLs are requested.
        view.setText("w5")
        view.submitSearch()
        view.setText("new")
        view.submitSearch()
        view.setText("\u3000 ")
        view.submitSearch()

        assertEquals(listOf("new", "w5", "w1", "w2", "w3", "w4", "w6", "w7", "w8", "w9"), view.mHistoryManager.getItems())
        assertEquals(2, requested.size)
        // Only the start of the URL is pinned: the search base and q=new; the rest of the query
        // string may vary.
        assertTrue(requested[1], requested[1].startsWith("https://search.example/all?q=new&"))
    }

    /** Categories: two or more children add an "all" entry first; a failed fetch is an error. */
    @Test
    fun categoriesFromServer() {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        // The factory comes from the activity's Hilt entry point; each create call builds a view
        // model for one category type, which loads its categories.
        val factory = EntryPointAccessors.fromActivity(activity, SearchViewModel.ActivityCreatorEntryPoint::class.java)
            .searchViewModelFactory()
        val video = factory.create(CategoryType.Video)
        await { video.uiState.value is UiState.Success }
        val categories = (video.uiState.value as UiState.Success).categories
        assertEquals(listOf("Anime", "Drama"), categories.map { it.name })
        // Anime's children begin with the added entry, named from the parent, ahead of the two
        // served children.
        assertEquals(listOf("Animeすべて", "Kids", "SF"),
            (categories[0] as ExpandableParentCategory).children.map { it.name })
        assertTrue(categories[1] is SingleParentCategory)
        var opened = ""
        // Clicking a single parent hands its URL to the callback instead of expanding; the URL
        // carries that category's id, 20.
        video.onParentCategoryClick(categories[1]) { opened = it }
        assertEquals("https://search.example/movieall?category_id=20", opened)

        val music = factory.create(CategoryType.Music)
        // The Music fetch fails against the served files, which leaves this view model in Error.
        await { music.uiState.value is UiState.Error }
        assertTrue(music.uiState.value is UiState.Error)
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
