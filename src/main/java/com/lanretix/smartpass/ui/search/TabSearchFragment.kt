/*
 * Hosts the search tab, made of a title bar, a SearchView overlay that starts hidden, and a
 * Compose screen fed by TabSearchViewModel's state flows. The title bar's menu button opens the
 * overlay. The overlay's Listener then refreshes data and, as it shows or hides, swaps the title
 * buttons and registers handlers with the host activity. A back press closes an open overlay
 * first, card taps send a Tap event and open the card's link, and onResume marks the footer tab
 * and sends a screen view. Both views live in nullable fields set in onViewCreated and cleared in
 * onDestroyView, so every callback reaches them through safe calls.
 */
package com.lanretix.smartpass.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.BaseFragmentActivity
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.activity.MainActivityConsumer
import com.lanretix.pass.launcher.activity.MainActivityEventHandler
import com.lanretix.pass.launcher.activity.SearchCategoryFragment
import com.lanretix.pass.launcher.activity.TabBaseFragment
import com.lanretix.pass.launcher.activity.TabRefreshConsumer
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.search.SearchView
import com.lanretix.pass.launcher.sidebar.SideBarView
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.Search
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.AiChatAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class TabSearchFragment : Hilt_TabSearchFragment() {
    @Inject
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var aiChatAnalytics: AiChatAnalytics

    /**
     * Scoped to this fragment and created lazily on first access, so onScreenChanged and the
     * Compose content share one instance.
     */
    internal val viewModel by viewModels<TabSearchViewModel>()

    /**
     * Non-null only between onViewCreated and onDestroyView; callbacks that fire outside that
     * window do nothing.
     */
    private var commonTitleView: CommonTitleView? = null
    internal var searchView: SearchView? = null

    companion object

    /**
     * Passed to SearchScreen as a function reference, so it runs for each card tap.
     */
    private fun showWebView(
        category: Search.CardCategory,
        card: Search.Card
    ) {
        // The label names the card and the move; the action names the category and the card.
        viewModel.analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "探す"
            eventCategory = "探す"
            // For card id "12" with title "Foo", the label is "12_Foo_遷移"; with category "news",
            // the action below is "news_12_Foo".
            eventLabel = StringBuilder(card.id).append("_").append(card.title).append("_遷移").toString()
            eventAction = StringBuilder(category.category).append("_").append(card.id).append("_")
                .append(card.title).toString()
        }
        openUrl(card.linkUrl)
    }

    /**
     * The same string is used as the screen name in every analytics event this fragment sends.
     */
    override val tabName: String
        get() = "探す"

    /**
     * Returns true only when an open overlay was closed, so a back press first dismisses the
     * overlay before leaving the tab.
     */
    override fun consumesBackPress(): Boolean {
        if (searchView?.searchVisibility == true) {
            searchView?.close()
            return true
        }
        return false
    }

    override fun onScreenChanged(screenType: TabBaseFragment.ScreenId?, isLogged: Boolean, data: Any?) {
        when (screenType) {
            TabBaseFragment.ScreenId.TOP -> {
                // A Success state is replaced with a copy whose second flag is true and whose
                // isDefault is kept; any other state is left as it is.
                val current = viewModel._uiState.value
                if (current is TabSearchViewModel.UiState.Success) {
                    viewModel._uiState.value =
                        TabSearchViewModel.UiState.Success(current.isDefault, true)
                }
            }

            TabBaseFragment.ScreenId.WEBVIEW -> if (data != null) {
                // data is cast to String, so non-null data of another type throws
                // ClassCastException.
                openUrl(data as String, false, "探す", isLogged)
            }

            else -> {}
        }
    }

    override fun updateBadgeCount(newCount: Int, count: Int) {
        // The badge is left unchanged while the overlay is visible, because onMenuClick hid it;
        // once the overlay closes, later counts are shown again.
        if (commonTitleView != null && searchView != null && searchView?.searchVisibility == false) {
            commonTitleView?.setBadgeCount(newCount, count)
        }
    }

    override val isNotFromPush: Boolean
        get() = when {
            isFromPush() -> false
            AppRepository.isTablet -> true
            else -> searchView != null && !searchView!!.searchVisibility
        }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, group, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // The overlay is closed before the references are dropped, so no open overlay is left once
        // this view is gone.
        searchView?.close()
        commonTitleView = null
        searchView = null
    }

    override fun onResume() {

        super.onResume()

        // Skip while an attached activity is not active; continue when there is no activity
        val activity: BaseFragmentActivity? = getMainActivity()
        if (activity != null && !activity.appActive) {
            return
        }

        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            // The footer component is cast to Footer, which throws if the activity provides
            // another type.
            val footer = mainActivity.footerComponent
            val layoutMode = mainActivity.layoutMode
            (footer as Footer).onTabSelected(
                "MENU_ID_SEARCH",
                layoutMode,
                null
            )
        }

        viewModel.analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
            screenName = "探す"
        }

        viewModel.analyticsManager.sendLastAccessedDTime()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireViewById throws if the layout lacks the id; the overlay stays GONE until
        // onMenuClick shows it.
        val searchView = view.requireViewById<SearchView>(R.id.header_area_search)
        searchView.visibility = View.GONE
        searchView.listener = (object : SearchView.Listener {
            override fun onCategoryTapped(type: CategoryType) {
                val fragment = SearchCategoryFragment()
                val args = Bundle()
                // The category type goes to SearchCategoryFragment as a Serializable under the key
                // "type".
                args.putSerializable("type", type)
                fragment.arguments = args

                // Added with a back stack entry, so back returns to this tab.
                replaceWithBackStack(
                    fragment,
                    "SearchCategoryFragment",
                    0
                )
            }

            override fun onSearchRequested(url: String, gaPageName: String) {
                runWithActivity(MainActivityConsumer(1))
                runWithActivity(MainActivityConsumer(2))

                // The overlay is closed before the web page opens, so it is not still showing when
                // the user comes back.
                this@TabSearchFragment.searchView?.close()

                openWebPage(url, gaPageName, true)
            }

            override fun onVisibilityChanged(vision: Boolean) {
                // Runs on both opening and closing, before the title bar is changed.
                refreshData()

                if (!vision) {
                    // Restores the title bar as onViewCreated set it up, except that the keyword
                    // field and header colors are applied here even when the tab came from a push.
                    commonTitleView?.setEditSearchKeywordVisibilityAndLoad(true)
                    commonTitleView?.applyHeaderColors()

                    // Uses the local searchView captured from onViewCreated, not the field, so it
                    // works even after the field is cleared.
                    searchView.visibility = View.GONE
                    commonTitleView?.setBellButtonVisibility(true)
                    commonTitleView?.setMenuButtonVisibility(!AppRepository.isTablet)
                    runWithActivity(TabRefreshConsumer(this@TabSearchFragment, 0))
                    runWithActivity(MainActivityConsumer(1))
                    runWithActivity(MainActivityConsumer(2))
                } else {
                    // While the overlay is visible, taps on the activity's gray areas close it;
                    // this listener returns true after closing.
                    runWithActivity(
                        MainActivityEventHandler(
                            SideBarView.OnOverGrayListener {
                                this@TabSearchFragment.searchView?.close()
                                true
                            }, 2
                        )
                    )
                    runWithActivity(
                        MainActivityEventHandler(
                            object : MainActivity.OnOverGrayListener {
                                override fun onClick() {
                                    this@TabSearchFragment.searchView?.close()
                                }
                            }, 1
                        )
                    )
                }
            }
        })

        // Stored only after the listener is attached, so other members never see an overlay
        // without one.
        this.searchView = searchView

        val titleView = view.requireViewById<CommonTitleView>(R.id.layout_title)
        titleView.setTitle(R.string.tab_search)
        titleView.setBackButtonVisibility(false)
        titleView.setMenuButtonVisibility(!AppRepository.isTablet)
        titleView.setBellButtonVisibility(true)
        // Opened from a push, the tab skips the keyword field and header colors until the overlay
        // is closed once.
        if (!isFromPush()) {
            titleView.setEditSearchKeywordVisibilityAndLoad(true)
            titleView.applyHeaderColors()
        }
        titleView.setOnClickListener(object : CommonTitleView.OnClickListener {
            override fun onBackClick() {}

            override fun onMenuClick() {
                // Hides bell, menu and badge before the overlay opens; onVisibilityChanged(false)
                // brings bell and menu back.
                commonTitleView?.setBellButtonVisibility(false)
                commonTitleView?.setMenuButtonVisibility(false)
                commonTitleView?.setBadgeVisibility(false)
                this@TabSearchFragment.searchView?.visibility = View.VISIBLE
                this@TabSearchFragment.searchView?.open("探す")
            }

            override fun onBellClick() {
                AnalyticsComponent.sendInfoListEvent(
                    titleView.context,
                    "探す"
                )
                // Analytics are sent before the news list opens, using the tab's screen name.
                this@TabSearchFragment.openNewsList()
            }

            override fun onSearchClick() {
                // The search button toggles the activity's side bar; a null activity makes it do
                // nothing.
                getMainActivity()?.toggleSideBar()
            }
        })
        this.commonTitleView = titleView

        val composeView = view.requireViewById<ComposeView>(R.id.search_screen)
        // Ties the composition to the view tree's lifecycle, so it is disposed with the fragment's
        // view rather than on detach.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            // collectAsState recomposes the screen on every new value from the three flows.
            val uiState by viewModel.uiState.collectAsState()
            val search by viewModel.search.collectAsState()
            val buttonLabel by viewModel.buttonLabel.collectAsState()
            // No content is drawn until the state is Success.
            if (uiState is TabSearchViewModel.UiState.Success) {
                SmartpassTheme {
                    // The AI chat entry is only offered when enabled remotely and the user is premium
                    if (Firebase.remoteConfig.getBoolean("ai_chat_enable") && AppRepository.isPremium()) {
                        // The AI variant also gets the button label and a second action object;
                        // the other variant gets a single action object.
                        SearchScreen(
                            uiState as TabSearchViewModel.UiState.Success,
                            search,
                            ::showWebView,
                            TabSearchActions(this@TabSearchFragment, 0),
                            buttonLabel,
                            TabSearchActions(this@TabSearchFragment, 1)
                        )
                    } else {
                        SearchScreen(
                            uiState as TabSearchViewModel.UiState.Success,
                            search,
                            ::showWebView,
                            TabSearchActions(this@TabSearchFragment, 2)
                        )
                    }
                }
            }
        }
    }
}
