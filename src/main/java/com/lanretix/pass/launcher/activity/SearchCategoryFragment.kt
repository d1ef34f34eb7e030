/*
 * Shows one search category inside a tab. It builds a SearchViewModel for the category taken from
 * the fragment arguments, and a SearchCategoryView bound to it opens a web page when a category is
 * tapped. A header title bar and an overlay search view are wired together: the menu button opens
 * the search view. While the search is open, its visibility callback routes the activity's
 * gray-overlay taps to close it, and on close it restores the header. The view references exist
 * only between onViewCreated and onDestroyView, so every callback reaches them through safe calls.
 */
package com.lanretix.pass.launcher.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.search.SearchView
import com.lanretix.pass.launcher.sidebar.SideBarView
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.di.findActivity
import com.lanretix.smartpass.ui.ext.toDisplayText
import com.lanretix.smartpass.ui.search.SearchCategoryView
import com.lanretix.smartpass.ui.search.SearchViewModel
import dagger.hilt.EntryPoints
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@SuppressLint("NonConstantResourceId")
class SearchCategoryFragment : Hilt_SearchCategoryFragment() {

    /**
     * Nullable because the header only exists while the fragment's view does; onDestroyView clears
     * it.
     */
    private var titleView: CommonTitleView? = null
    private var searchView: SearchView? = null
    /**
     * Assigned in onCreate; tabName and onViewCreated read it, so neither may run before onCreate.
     */
    lateinit var viewModel: SearchViewModel

    /**
     * A back press while the search overlay shows only closes the overlay and reports it as
     * consumed; otherwise false lets back handling continue elsewhere.
     */
    override fun consumesBackPress(): Boolean {
        if (searchView?.searchVisibility == true) {
            searchView?.close()
            return true
        }
        return false
    }

    override val tabName: String
        get() = viewModel.categoryType.toDisplayText()

    /**
     * Counts are applied only while both views exist and the search is hidden; calls made before
     * the view exists or during a search are dropped, not queued.
     */
    override fun updateBadgeCount(dailyCount: Int, tapCount: Int) {
        if (titleView != null && searchView != null && searchView?.searchVisibility == false) {
            titleView?.setBadgeCount(dailyCount, tapCount)
        }
    }

    override val isNotFromPush: Boolean
        get() = !isFromPush() && AppRepository.isTablet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no "type" entry, the lookup yields null and the category falls back
        // to CategoryType.None.
        val categoryType = arguments?.getSerializable(ARGUMENT_TYPE) as CategoryType?
            ?: CategoryType.None
        // The model is built through an activity-level Hilt entry point so the category can be
        // handed to its factory. This runs only when no SearchViewModel is stored for this
        // fragment yet, so an existing model keeps its original category.
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val activity = requireContext().findActivity()
                val entryPoint = EntryPoints.get(activity, SearchViewModel.ActivityCreatorEntryPoint::class.java)
                return entryPoint.searchViewModelFactory().create(categoryType) as T
            }
        }
        viewModel = ViewModelProvider(this, factory).get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_search_category,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closed before the references are nulled, so any callback it fires still finds them;
        // afterwards the safe calls make late callbacks no-ops.
        searchView?.close()
        searchView = null
        titleView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val searchCategoryView = view.requireViewById<SearchCategoryView>(R.id.category_content)
        searchCategoryView.apply {
            // Ties disposal of the composition to the fragment view's lifecycle rather than to
            // window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Both the fragment and the compose view declare viewModel, so the labelled receiver
            // picks the fragment's one.
            viewModel = this@SearchCategoryFragment.viewModel
            // The view model hands over the result page url of the tapped category.
            onClick = { url ->
                openWebPage(url, this@SearchCategoryFragment.viewModel.categoryType.toDisplayText(), false)
            }
        }
        titleView = view.findViewById(R.id.header)
        titleView?.setDummyEditSearchKeywordVisibility(true)
        titleView?.applyHeaderColors()
        val mEditSearchKeywordLayout = view.requireViewById<RelativeLayout>(R.id.edit_search_keyword_layout)
        searchView = view.findViewById(R.id.header_area_search)
        // Initial header state shows the keyword placeholder layout and hides the real search view
        // until the menu button opens it.
        mEditSearchKeywordLayout.visibility = View.VISIBLE
        searchView?.visibility = View.GONE
        searchView?.listener = (object : SearchView.Listener {
            override fun onSearchRequested(url: String, gaPageName: String) {
                runWithActivity(MainActivityConsumer(1))
                runWithActivity(MainActivityConsumer(2))
                searchView?.close()
                openWebPage(url, gaPageName, false)
            }

            override fun onCategoryTapped(type: CategoryType) {
                // Opens a new instance for the tapped type and pushes it under this class's simple
                // name, so back returns to the current category.
                val fragment = SearchCategoryFragment()
                val arg = Bundle()
                arg.putSerializable(ARGUMENT_TYPE, type)
                fragment.arguments = arg
                replaceWithBackStack(fragment, SearchCategoryFragment::class.java.simpleName, 0)
            }

            override fun onVisibilityChanged(visible: Boolean) {
                // Runs both when the search opens and when it closes.
                refreshData()
                if (visible) {
                    // While open, taps on either gray overlay close the search; the sidebar
                    // listener returns true to mark the tap handled.
                    val sideBarOverGrayListener = object : SideBarView.OnOverGrayListener {
                        override fun onClick(): Boolean {
                            searchView?.close()
                            return true
                        }
                    }
                    runWithActivity(MainActivityEventHandler(sideBarOverGrayListener, 2))
                    val overGrayListener = object : MainActivity.OnOverGrayListener {
                        override fun onClick() {
                            searchView?.close()
                        }
                    }
                    runWithActivity(MainActivityEventHandler(overGrayListener, 1))
                } else {
                    // On close the search view is hidden again and the bell and menu buttons stay
                    // hidden, as set up below.
                    searchView?.visibility = View.GONE
                    titleView?.setBellButtonVisibility(false)
                    titleView?.setMenuButtonVisibility(false)
                    runWithActivity(TabRefreshConsumer(this@SearchCategoryFragment, 0))
                    runWithActivity(MainActivityConsumer(1))
                    runWithActivity(MainActivityConsumer(2))
                }
            }
        })

        titleView?.setTitle(viewModel.categoryType.toDisplayText())
        titleView?.setBellButtonVisibility(false)
        titleView?.setMenuButtonVisibility(false)
        titleView?.setOnClickListener(object : CommonTitleView.OnClickListener {
            // Only toggles the sidebar when hosted by MainActivity; any other host ignores the
            // tap.
            override fun onSearchClick() {
                (activity as? MainActivity?)?.toggleSideBar()
            }

            override fun onBellClick() {
            }

            // tabName supplies the current category's display text as the opened search's label.
            override fun onMenuClick() {
                titleView?.setBellButtonVisibility(false)
                titleView?.setMenuButtonVisibility(false)
                titleView?.setBadgeVisibility(false)
                searchView?.visibility = View.VISIBLE
                searchView?.open(tabName)
            }

            override fun onBackClick() {
                AnalyticsComponent.sendBackButtonEvent(context, "検索")
                val parent = getParentFragment()
                var popped = false
                if (parent is TabRootFragment) {
                    try {
                        // Pops only the top entry and returns false if the stack is empty; it
                        // throws IllegalStateException once state is saved, leaving popped false.
                        val result = parent.childFragmentManager.popBackStackImmediate(null, 0)
                        MainActivity.sendFooterUpdate(parent.context)
                        popped = result
                    } catch (e: IllegalStateException) {
                        // 処理を継続
                    }
                }
                // With no TabRootFragment parent, an empty stack, or a failed pop, the tab is
                // treated as reselected instead.
                if (!popped) {
                    onReselected()
                }
            }
        })
        // footer
        (activity as? MainActivity)?.let {
            (it.footerComponent as Footer).tabView?.updateTab(null)
        }
    }

    companion object {
        /**
         * Written by onCategoryTapped and read in onCreate; both must use this key or the category
         * falls back to None.
         */
        private const val ARGUMENT_TYPE = "type"
    }
}
