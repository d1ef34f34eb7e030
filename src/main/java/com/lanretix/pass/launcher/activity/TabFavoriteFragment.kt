/*
 * Runs the Favorites screen: one scrolling page with coupon, video, music, book, live and shopping
 * sections, a tab strip kept in step with the scroll position, a music sort overlay, and analytics
 * for page views and taps. The root view is inflated once and kept in rootView across view
 * recreation, so the listeners are wired only on first inflation, and onResume refills the
 * contents for the current login status each time. Tab taps scroll the page, and scrolling calls
 * a() on the matching tab; the tabSwitching and skipTabSelect flags keep these two paths from
 * setting each other off. Coupon LiveData is observed through FavoriteDataHandler, and
 * CouponListAdapter.setItems swaps in new lists under a mutex using a diff. The sortOpen flag
 * holds the sort overlay's state and gates the footer, the back key and the music list refresh.
 */
package com.lanretix.pass.launcher.activity

import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.tabs.TabLayout
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.favorite.FavoriteSort
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.x.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@AndroidEntryPoint
class TabFavoriteFragment : Hilt_TabFavoriteFragment() {
    companion object

    /**
     * Null until the first onCreateView and then kept for the fragment's lifetime, so a recreated
     * view reuses the same hierarchy. It is public because CouponVisibilityHandler reads it.
     */
    var rootView: ViewGroup? = null

    private var titleBar: CommonTitleView? = null
    private var favoriteSort: FavoriteSort? = null
    /**
     * True for 250 ms after a tab tap starts a smooth scroll; while it is true, the tab listener's
     * a() returns at once.
     */
    var tabSwitching = false
    /**
     * Set just before a scroll-driven call to a() on a tab. The listener's a() clears the flag and
     * returns, so that call neither scrolls nor logs a tap.
     */
    private var skipTabSelect = false
    /**
     * True while the music sort overlay is open. It hides the footer on phones, makes back close
     * the overlay, and makes refreshMusicLists do nothing.
     */
    var sortOpen = false
    /**
     * Footer tab to select on the next resume; it is reset to an empty string once applied, so it
     * is used only once.
     */
    private var pendingTabLabel: String? = null
    /**
     * Set to the music tab only when the init_tab argument is init_tab_music, and only on first
     * inflation; otherwise it stays null.
     */
    var initialTab: TabLayout.Tab? = null
    /**
     * Assigned in onCreate, so onCreateView and later callbacks can use it, but nothing may touch
     * it before then.
     */
    lateinit var viewModel: TabFavoriteViewModel

    /**
     * Whether a page view has been logged for the current view. onViewCreated resets it and
     * onResume sets it.
     */
    private var pvSent = false

    @Inject
    lateinit var reproManager: ReproManager

    /**
     * Returns false for a null tab, a hidden section, or a section whose top is outside
     * threshold..thresholdBottom (both ends inclusive); otherwise it calls a() on the tab and
     * returns true. The boolean result lets the scroll listener chain calls with || and stop at
     * the first match.
     */
    private fun selectTabInRange(
        threshold: Int,
        thresholdBottom: Int,
        target: View,
        tab: TabLayout.Tab?
    ) = if (tab != null && target.isVisible && target.top in threshold..thresholdBottom) {
        // Set before a() so that the listener, if a() reaches it, finds the flag already set and
        // skips its scroll.
        skipTabSelect = true
        tab.a()
        true
    } else {
        false
    }

    //region override
    override fun screenName() = "お気に入り"

    /**
     * WEBVIEW casts shareSubject to String, so any other non-null type throws ClassCastException;
     * a null subject is ignored. status is passed through as isStart.
     */
    override fun onScreenRequest(id: TabBaseFragment.ScreenId?, status: Boolean, shareSubject: Any?) {
        LogUtil.d(this, "$id, $status, $shareSubject")
        when(id) {
            TabBaseFragment.ScreenId.WEBVIEW -> if(shareSubject != null) {
                openWebView(url = shareSubject as String, title = "お気に入り", isStart = status)
            }
            // Scrolls the whole page back to the top; it does nothing before the first inflation.
            TabBaseFragment.ScreenId.TOP -> {
                rootView?.let {
                    val scrollView = it.findViewById<View>(R.id.scroll) as NestedScrollView
                    scrollView.smoothScrollTo(0, 0)
                }
            }
            else -> Unit
        }
    }

    /**
     * Always hidden on child screens. Tablets keep the footer while the sort overlay is open;
     * phones hide it then.
     */
    override fun isFooterVisible():Boolean {
        return !isChildScreen() && (AppRepository.isTablet() || !sortOpen)
    }

    /**
     * Consumes the back press only to close the sort overlay; returning false leaves back handling
     * to the host.
     */
    override fun onBackPressed():Boolean {
        if(sortOpen) {
            favoriteSort?.hide()
            return true
        }
        return false
    }

    override fun onScrollOffsetChanged(offset: Int, range:Int) {
        LogUtil.d(this, "$offset, $range")
        titleBar?.updateScrollOffset(offset, range)
    }
    //endregion

    //region oncreate

    val analytics = Analytics()
    /**
     * Groups this screen's analytics calls. Every method takes a nullable Context and logs nothing
     * when it is null, so callers can pass the fragment's context even when it is detached.
     */
    class Analytics {
        val pageView = Pv()
        class Pv {
            // Returns true once the page view has been sent
            fun screenView(context: Context?, reproManager: ReproManager?): Boolean {
                // A null context logs nothing and returns false, which leaves pvSent false so a
                // later resume tries again.
                if (context == null) return false
                getInstance(context).firebaseEvent.pv.onScreenView("お気に入り")
                // With a null reproManager, only the Firebase page view is logged.
                reproManager?.track("PV_favorite")
                return true
            }
            companion object {
                fun getInstance(context: Context) = AnalyticsComponent.getInstance(context)
            }
        }

        val tap = Ct()
        class Ct {
            // action, modal and mode default to null; the sort overlay's close handler fills modal
            // and mode.
            fun trackButtonTap(context: Context?, buttonName: String, action: String? = null, modal: String? = null, mode: String? = null) {
                if (context == null) return
                getFavoriteEvent(context).onButtonTap("お気に入り", buttonName, action, modal, mode)
            }
            fun trackTabTap(context: Context?, buttonLabel: String) {
                if (context == null) return
                // Tab taps are logged with the fixed category "タブ" and the Japanese section label
                // chosen by the tab listener.
                getFavoriteEvent(context).onTabTap("お気に入り", "タブ", buttonLabel)
            }
            fun trackTextLinkTap(context: Context?, textLinkName: String, destination: String?) {
                if (context == null) return
                getFavoriteEvent(context).onTextLinkTap("お気に入り", textLinkName, destination)
            }
            companion object {
                /**
                 * Looks up the component on every call; nothing is cached in these objects.
                 */
                fun getFavoriteEvent(context: Context): FirebaseAnalyticsEventComponent.Favorite =
                    AnalyticsComponent.getInstance(context).firebaseEvent.favorite
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so it survives view recreation along with
        // rootView. It has to exist before onCreateView observes its LiveData.
        viewModel = ViewModelProvider(this)[TabFavoriteViewModel::class.java]
    }
    //endregion

    //region onCreateView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.d(this, "$savedInstanceState")
        // A retained root view may still be attached to the previous container. Detaching it first
        // matters because adding a view that already has a parent throws.
        rootView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }

        // This block runs only on first inflation, so the tab, scroll and button listeners are
        // attached once for the fragment's lifetime and captured local views stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_favorite, container, false) as ViewGroup
            val rootView = rootView!!
            // Each tab variable stays null unless a tab's b equals its sub-title string, and
            // selectTabInRange treats a null tab as no match.
            var couponTab: TabLayout.Tab? = null
            var videoTab: TabLayout.Tab? = null
            var musicTab: TabLayout.Tab? = null
            var bookTab: TabLayout.Tab? = null
            var liveTab: TabLayout.Tab? = null
            var shoppingTab: TabLayout.Tab? = null
            val couponLayout = rootView.findViewById<View>(R.id.layout_coupon)
            val videoLayout = rootView.findViewById<View>(R.id.layout_video)
            val musicLayout = rootView.findViewById<View>(R.id.layout_music)
            val bookLayout = rootView.findViewById<View>(R.id.layout_book)
            val liveLayout = rootView.findViewById<View>(R.id.layout_live)
            val shoppingLayout = rootView.findViewById<View>(R.id.layout_shopping)
            val scrollView = rootView.findViewById<NestedScrollView>(R.id.scroll)
            val favoriteTab = rootView.findViewById<TabLayout>(R.id.favorite_tab)
            // Walks every tab in the strip, gives each one a TabLongClickListener, and records it
            // by comparing its b with the sub-title strings.
            for (i in 0 until favoriteTab.tabCount) {
                favoriteTab.getTabAt(i)?.let { tab ->
                    tab.view.setOnLongClickListener(TabLongClickListener())
                    when (tab.b) {
                        getString(R.string.favorite_sub_title_coupon) -> couponTab = tab
                        getString(R.string.favorite_sub_title_video) -> videoTab = tab
                        getString(R.string.favorite_sub_title_music) -> musicTab = tab
                        getString(R.string.favorite_sub_title_book) -> bookTab = tab
                        getString(R.string.favorite_sub_title_live) -> liveTab = tab
                        getString(R.string.favorite_sub_title_shopping) -> shoppingTab = tab
                    }
                }
            }
            // c forwards to a, so both callbacks run the same scroll logic; b is ignored.
            favoriteTab.a(object : TabLayout.OnTabSelectedListener {
                override fun c(tab: TabLayout.Tab) = a(tab)
                override fun b(tab: TabLayout.Tab?) = Unit
                override fun a(tab: TabLayout.Tab?) {
                    // Both early returns clear skipTabSelect. During a tap-driven scroll, or right
                    // after a scroll-driven call, the callback does nothing else.
                    if(tabSwitching) { skipTabSelect = false; return }
                    if(skipTabSelect) { skipTabSelect = false; return }
                    // A tab whose b matches no sub-title string returns here, with no scroll and
                    // no log.
                    val target = when(tab?.b) {
                        getString(R.string.favorite_sub_title_coupon) -> couponLayout
                        getString(R.string.favorite_sub_title_video) -> videoLayout
                        getString(R.string.favorite_sub_title_music) -> musicLayout
                        getString(R.string.favorite_sub_title_book) -> bookLayout
                        getString(R.string.favorite_sub_title_live) -> liveLayout
                        getString(R.string.favorite_sub_title_shopping) -> shoppingLayout
                        else -> return
                    }
                    // The flag is cleared on the main looper 250 ms later, which covers the smooth
                    // scroll. Example: tap music from scrollY 0; as the page passes the coupon and
                    // video sections, the scroll listener calls a() on their tabs, and any
                    // listener call in that window returns early instead of scrolling back.
                    tabSwitching = true
                    Handler(Looper.getMainLooper()).postDelayed({ tabSwitching = false }, 250)
                    scrollView.smoothScrollTo(0, target.top)
                    // The analytics label is picked by the same matching as the target above, so
                    // the else branch with an empty string is not reached here.
                    analytics.tap.trackTabTap(context, when(tab?.b) {
                        getString(R.string.favorite_sub_title_coupon) -> "クーポン"
                        getString(R.string.favorite_sub_title_video) -> "映像"
                        getString(R.string.favorite_sub_title_music) -> "音楽"
                        getString(R.string.favorite_sub_title_book) -> "電子書籍"
                        getString(R.string.favorite_sub_title_live) -> "ライブ・イベント"
                        getString(R.string.favorite_sub_title_shopping) -> "ショッピング"
                        else -> ""
                    })
                }
            })
            // Fires on every scroll change and moves the tab highlight to the first section found
            // near the top of the viewport.
            scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                val threshold = scrollY
                // The window runs from the scroll position down one fifth of the viewport.
                // Example: height 1000 and scrollY 400 give 400..600, so a visible section whose
                // top is 550 matches.
                val thresholdBottom = threshold + v.height / 5
                // Sections are tried from coupon to shopping, and || stops at the first match, so
                // at most one tab gets a() per scroll event.
                selectTabInRange(
                    threshold,
                    thresholdBottom,
                    couponLayout,
                    couponTab,
                ) || selectTabInRange(
                    threshold,
                    thresholdBottom,
                    videoLayout,
                    videoTab,
                ) || selectTabInRange(
                    threshold,
                    thresholdBottom,
                    musicLayout,
                    musicTab,
                ) || selectTabInRange(
                    threshold,
                    thresholdBottom,
                    bookLayout,
                    bookTab,
                ) || selectTabInRange(
                    threshold,
                    thresholdBottom,
                    liveLayout,
                    liveTab,
                ) || selectTabInRange(
                    threshold,
                    thresholdBottom,
                    shoppingLayout,
                    shoppingTab,
                )
            })
            // Each button gets a FavoriteButtonClickListener with the fragment, the button and its
            // own index, from 0 to 13.
            rootView.findViewById<TextView>(R.id.no_subscribe_button).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 0))
            }
            // The swipe helper is bound to the RecyclerView, not to an adapter, so attaching it
            // once still applies after initCouponListAdapter replaces the adapter.
            val couponListView = rootView.findViewById<RecyclerView>(R.id.layout_coupon_list)
            itemTouchHelper.attachToRecyclerView(couponListView)
            rootView.findViewById<TextView>(R.id.watch_coupon).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 1))
            }
            // The premium panels use PremiumClickListener, with 0 for video and 1 for music.
            rootView.findViewById<ViewGroup>(R.id.subscribe_premium_video).setOnClickListener(PremiumClickListener(this, 0))
            rootView.findViewById<TextView>(R.id.watch_video).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 2))
            }
            rootView.findViewById<TextView>(R.id.video_favorite_more).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 3))
            }
            rootView.findViewById<TextView>(R.id.video_history_more).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 4))
            }
            rootView.findViewById<ViewGroup>(R.id.subscribe_premium_music).setOnClickListener(PremiumClickListener(this, 1))
            rootView.findViewById<TextView>(R.id.watch_music).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 5))
            }
            rootView.findViewById<TextView>(R.id.music_favorite_sort).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 6))
            }
            rootView.findViewById<TextView>(R.id.music_favorite_more).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 7))
            }
            rootView.findViewById<TextView>(R.id.music_history_more).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 8))
            }
            rootView.findViewById<TextView>(R.id.confirm_music).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 9))
            }
            rootView.findViewById<TextView>(R.id.confirm_book).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 10))
            }
            rootView.findViewById<TextView>(R.id.confirm_live).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 11))
            }
            rootView.findViewById<TextView>(R.id.confirm_shopping_favorite).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 12))
            }
            rootView.findViewById<TextView>(R.id.confirm_shopping).also { btn ->
                btn.setOnClickListener(FavoriteButtonClickListener(this, btn, 13))
            }
            // Read only on first inflation, so a later change to the arguments has no effect while
            // rootView is kept.
            if (arguments?.getString("init_tab") == "init_tab_music") {
                initialTab = musicTab
            }
        }

        // Runs on every onCreateView, first or reused, and rebinds the title bar, the sort view
        // and their listeners.
        rootView?.also { rootView ->
            titleBar = rootView.findViewById(R.id.title_bar)
            favoriteSort = rootView.findViewById(R.id.favorite_sort)
            titleBar?.apply {
                setTitle(R.string.favorite_title)
                setBackButtonVisibility(false)
                setMenuButtonVisibility(!AppRepository.isTablet())
                setBellButtonVisibility(true)
                setEditSearchKeywordVisibilityAndLoad(false)
                // The badge is refreshed here only on a fresh top-level screen; onResume refreshes
                // it when the fragment is restarted.
                if (!isChildScreen() && !isRestarted()) { refreshBadge() }
                setOnClickListener(TitleViewClickListener(this@TabFavoriteFragment))
            }
            favoriteSort?.setListener(FavoriteSortListener(this@TabFavoriteFragment))
        }

        // Collected in the view's lifecycle scope, and only while the view is at least STARTED, so
        // events are ignored when the view is stopped or gone.
        this@TabFavoriteFragment.musicManager()
            .getUiEvent()
            .onEach { event ->
                if (event is MusicManager.UiEvent.UpdateHistory ) {
                    // Rebuilds the music lists, then clears the event in the music manager so it
                    // is not handled again.
                    this@TabFavoriteFragment.refreshMusicLists()
                    this@TabFavoriteFragment.musicManager().clearUiEvent()
                }
            }.flowWithLifecycle(viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).launchIn(viewLifecycleOwner.lifecycleScope)


        LogUtil.d(this, "${isRestarted()}")
        // Both streams go to FavoriteDataHandler, with 0 for couponItems and 1 for couponEvents,
        // and observing stops with the view lifecycle.
        viewModel.couponItems.observe(viewLifecycleOwner, FavoriteDataHandler(this, 0))
        viewModel.couponEvents.observe(viewLifecycleOwner, FavoriteDataHandler(this, 1))
        return rootView
    }

    /**
     * Builds a new adapter over a mutable copy of items, so later setItems calls change the copy
     * and not the caller's list. The adapter's init reports the empty or non-empty state to
     * CouponVisibilityHandler straight away.
     */
    fun initCouponListAdapter(items: List<TabFavoriteViewModel.CouponContents>) {
        rootView?.findViewById<RecyclerView>(R.id.layout_coupon_list)?.adapter =
            CouponListAdapter(items.toMutableList(), CouponVisibilityHandler(this))
    }

    /**
     * setItems suspends on the adapter's mutex, so it runs in a coroutine on the fragment's
     * lifecycle scope. Calls that overlap are applied one at a time.
     */
    fun updateItems(adapter: CouponListAdapter, items: List<TabFavoriteViewModel.CouponContents>) {
        lifecycleScope.launch {
            adapter.setItems(items)
        }
    }

    /**
     * Clears the favorite-updated flag whenever the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        appPreferences().setFavoriteUpdated(false)
    }

    /**
     * With the sort overlay open, it is hidden, and the activity's content offset, footer and
     * overlay are reset. sortOpen stays true so that onResume can finish closing the overlay.
     */
    override fun onPause() {
        super.onPause()
        if(sortOpen) {
            favoriteSort?.visibility = View.INVISIBLE
            onOverlayClosed()
            mainActivity()?.apply {
                setContentOffset(0)
                showFooter()
                setOverlayVisible(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        titleBar?.apply {
            setEditSearchKeywordVisibilityAndLoad(false)
            // Restarted fragments refresh the badge here instead of in onCreateView.
            if(isRestarted()) { refreshBadge() }
        }
        // An overlay left open at pause is hidden on return, and sortOpen is false from this point
        // on.
        if(sortOpen) {
            favoriteSort?.hide()
            sortOpen = false
        }
        // The footer tab is selected once; the empty string makes isNullOrEmpty skip it on later
        // resumes.
        if(!pendingTabLabel.isNullOrEmpty()) {
            (mainActivity()?.footerComponent() as Footer?)?.tabView?.setSelectedTab(pendingTabLabel)
            pendingTabLabel = ""
        }
        // If the activity is not in the foreground, the method stops here: no page view, no
        // content refresh, no flag reset and no footer update. A null mainActivity() does not stop
        // it.
        mainActivity()?.let {
            if(!it.isForeground) {
                LogUtil.d(this, "onResume")
                return
            }
        }
        // The || short-circuits, so screenView runs only while pvSent is false. Once it returns
        // true, no further page view is sent until onViewCreated resets the flag. Example: if the
        // context is null, screenView returns false and the next resume retries.
        pvSent = pvSent || analytics.pageView.screenView(this@TabFavoriteFragment.context, reproManager.takeIf { !pvSent })
        LogUtil.d(this, "onResume")
        // The sort label falls back to the play-history text for any type other than the three
        // named ones.
        rootView?.also { rootView ->
            rootView.findViewById<TextView>(R.id.music_favorite_sort).text = when(appPreferences().getFavoriteSortType()) {
                FavoriteSort.FavoriteSortType.PLAY_COUNT -> getString(R.string.favorite_sort_play_count)
                FavoriteSort.FavoriteSortType.FAVORITE_HISTORY -> getString(R.string.favorite_sort_favorite_history)
                FavoriteSort.FavoriteSortType.NAME -> getString(R.string.favorite_sort_name)
                else -> getString(R.string.favorite_sort_play_history)
            }
            val tabLayout = rootView.findViewById<View>(R.id.layout_tab)
            val subscribing = rootView.findViewById<View>(R.id.layout_subscribe)
            val nonSubscribing = rootView.findViewById<View>(R.id.layout_no_subscribe)
            val videoSubscribing = rootView.findViewById<View>(R.id.layout_video_premium)
            val videoNonSubscribing = rootView.findViewById<View>(R.id.layout_video_no_premium)
            val musicSubscribing = rootView.findViewById<View>(R.id.layout_music_premium)
            val musicNonSubscribing = rootView.findViewById<View>(R.id.layout_music_no_premium)
            // Premium shows the full video and music content. Smartpass loads coupons but shows
            // the non-premium video and music panels. Every other status hides the tab strip and
            // the subscribed layout and shows the non-subscribed one.
            when (AppRepository.workLoginData) {
                is LoginStatus.Premium -> {
                    // Only Premium and Smartpass members trigger a coupon load on resume.
                    viewModel.loadCoupons()
                    this@TabFavoriteFragment.rootView?.also {
                        // Favorites are sorted by favorite history. An empty list shows the empty
                        // layout and hides the list and the more button.
                        val favoriteVideos =
                            VideoManager.getFavoriteVideos(appPreferences(), VideoManager.VideoSortType.FAVORITE_HISTORY)
                        val videoEmpty = it.findViewById<ViewGroup>(R.id.layout_video_favorite_empty)
                        videoEmpty.visibility = if (favoriteVideos.isEmpty()) View.VISIBLE else View.GONE
                        val btnVideoFavoriteMore = it.findViewById<TextView>(R.id.video_favorite_more)
                        btnVideoFavoriteMore.visibility = if (favoriteVideos.isEmpty()) View.GONE else View.VISIBLE
                        // The adapter is replaced only when there are videos, so an emptied list
                        // keeps its old adapter but stays hidden.
                        val videoFavorite = it.findViewById<RecyclerView>(R.id.video_favorite_list).apply {
                            visibility = if (favoriteVideos.isEmpty()) View.GONE else View.VISIBLE
                            if (favoriteVideos.isNotEmpty()) {
                                layoutManager = LinearLayoutManager(this@TabFavoriteFragment.requireContext()).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                adapter = VideoPlayListAdapter(favoriteVideos, "お気に入りの映像作品")
                            }
                        }
                        // Played videos are sorted by last play. When there are none, the whole
                        // history block is hidden and its list keeps whatever adapter it had.
                        val historyVideos = VideoManager.getPlayedVideos(appPreferences(), VideoManager.VideoSortType.LAST_PLAY)
                        val videoHistory = it.findViewById<ViewGroup>(R.id.layout_video_history).apply {
                            visibility = if (historyVideos.isEmpty()) View.GONE else View.VISIBLE
                        }
                        val videoHistoryList = it.findViewById<RecyclerView>(R.id.video_history_list).apply {
                            if (historyVideos.isNotEmpty()) {
                                layoutManager = LinearLayoutManager(this@TabFavoriteFragment.requireContext()).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                adapter = VideoPlayListAdapter(historyVideos, "最近再生した映像作品")
                            }
                        }
                    }
                    this@TabFavoriteFragment.refreshMusicLists()
                    tabLayout.visibility = View.VISIBLE
                    subscribing.visibility = View.VISIBLE
                    nonSubscribing.visibility = View.GONE
                    videoSubscribing.visibility = View.VISIBLE
                    musicSubscribing.visibility = View.VISIBLE
                    videoNonSubscribing.visibility = View.GONE
                    musicNonSubscribing.visibility = View.GONE
                }
                is LoginStatus.Smartpass -> {
                    // Coupons load as for Premium, but the video and music lists are not filled.
                    viewModel.loadCoupons()
                    tabLayout.visibility = View.VISIBLE
                    subscribing.visibility = View.VISIBLE
                    nonSubscribing.visibility = View.GONE
                    videoSubscribing.visibility = View.GONE
                    musicSubscribing.visibility = View.GONE
                    videoNonSubscribing.visibility = View.VISIBLE
                    musicNonSubscribing.visibility = View.VISIBLE
                }
                is LoginStatus.NonMember,
                is LoginStatus.UnknownMemberStatus,
                LoginStatus.Logout,
                LoginStatus.Boot -> {
                    // The premium and non-premium video and music panels keep their previous
                    // visibility here, inside the hidden subscribed layout.
                    tabLayout.visibility = View.GONE
                    subscribing.visibility = View.GONE
                    nonSubscribing.visibility = View.VISIBLE
                }
            }
        }
        // Clears the favorite-updated flag once the contents have been refreshed.
        if(appPreferences().isFavoriteUpdated()) { appPreferences().setFavoriteUpdated(false) }
        // Assumes the host is MainActivity, and the cast throws otherwise. Marks the favorites
        // entry as selected in the footer for the current layout mode.
        val mainActivity = (activity as MainActivity)
        (mainActivity.footerComponent() as Footer).updateSelection("MENU_ID_MY_FAVORITE", mainActivity.layoutMode, null)
    }

    /**
     * Does nothing while the sort overlay is open. FavoriteSortListener.onClose clears sortOpen
     * before calling this, so the lists are rebuilt once the overlay closes.
     */
    fun refreshMusicLists() {
        if(sortOpen) { return }
        rootView?.also { rootView ->
            val dataList = musicManager().getFavoritePlaylists()
            // An empty favorites list shows the empty layout and hides the list block.
            val empty = rootView.findViewById<ViewGroup>(R.id.layout_music_favorite_empty).apply {
                visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
            }
            rootView.findViewById<ViewGroup>(R.id.layout_music_favorite).apply {
                visibility = if (dataList.isEmpty()) View.GONE else View.VISIBLE
            }
            // A new adapter is set only for a non-empty list; otherwise the hidden list keeps its
            // previous one.
            rootView.findViewById<RecyclerView>(R.id.music_favorite_list).apply {
                if (dataList.isNotEmpty()) {
                    layoutManager = LinearLayoutManager(this@TabFavoriteFragment.requireContext()).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                    adapter = MusicPlayListAdapter(dataList, "お気に入りのプレイリスト")
                }
            }
            // Play history hides its whole block when empty and, like the favorites, gets a new
            // adapter only when non-empty.
            val dataList2 = musicManager().getPlayHistory()
            rootView.findViewById<ViewGroup>(R.id.layout_music_history).apply {
                visibility = if (dataList2.isEmpty()) View.GONE else View.VISIBLE
            }
            rootView.findViewById<RecyclerView>(R.id.music_history_list).apply {
                if (dataList2.isNotEmpty()) {
                    layoutManager = LinearLayoutManager(this@TabFavoriteFragment.requireContext()).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                    adapter = MusicPlayListAdapter(dataList2, "最近再生したプレイリスト")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts with pvSent false, so one page view is logged per view, on the
        // first resume while the activity is in the foreground.
        pvSent = false
    }

    /**
     * No drag directions are enabled and swiping only works toward START, so coupons can be swiped
     * away but not reordered.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {
        // Drag is disabled, so returning true here never reorders anything.
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = true

        // Logs a delete tap, then asks the view model to remove the swiped coupon.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            analytics.tap.trackButtonTap(context, "削除する")
            // The coupon is looked up in dataSet at the swiped position. dataSet changes only
            // through setItems, so the row stays in the adapter until a new list arrives there.
            val position = viewHolder.bindingAdapterPosition
            // Returns without removing anything if the view is gone or the list has no
            // CouponListAdapter.
            val adapter = rootView?.findViewById<RecyclerView>(R.id.layout_coupon_list)?.adapter as CouponListAdapter? ?: return
            val itemToRemove = adapter.dataSet[position]
            viewModel.removeCoupon(itemToRemove)
        }
        // Moves only the row's foreground view, so the layers behind it stay in place and show
        // through as the row slides.
        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            // Only a negative dX, a leftward swipe, is drawn; at 0 or above this callback draws
            // nothing.
            if (dX < 0) {
                val holder = viewHolder as CouponListAdapter.ViewHolder
                ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(
                    c, recyclerView, holder.foregroundView, dX, dY, actionState, isCurrentlyActive
                )
            }
        }
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val holder = viewHolder as CouponListAdapter.ViewHolder
            // Resets the foreground view after the swipe ends or is cancelled, so a reused holder
            // does not start offset.
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(holder.foregroundView)
        }
    })
    //endregion

    //region click listener
    fun openEntertainmentGate() {
        // Opens a fixed gate URL in the web view under the Favorites title; isStart is not passed.
        openWebView(
            url = "https://portal.example/gate/allocate/?ru=aHR0cHM6Ly9lbnRlcnRhaW5tZW50LnBhc3MuYXVvbmUuanAv",
            title = "お気に入り",
        )
    }
    //endregion

    //region inner class TitleViewClickListener
    private class TitleViewClickListener(private val fragment: TabFavoriteFragment) : CommonTitleView.OnClickListener {
        override fun onMenuClick() {
            LogUtil.d(fragment, "onMenuClick")
            fragment.openMenu()
        }
        /**
         * Back and search do nothing on this screen.
         */
        override fun onBackClick() = Unit
        /**
         * The bell navigates with NavigationAction(5).
         */
        override fun onBellClick() { fragment.navigate(NavigationAction(5)) }
        override fun onSearchClick() = Unit
    }
    //endregion

    //region FavoriteSortListener
    private class FavoriteSortListener(private val fragment: TabFavoriteFragment) : FavoriteSort.OnCloseListener {
        /**
         * Handles the overlay closing: it updates the sort label, logs the chosen order and
         * refreshes the music lists.
         */
        override fun onClose() {
            fragment.apply {
                // sortOpen is cleared first so that the refreshMusicLists call at the end is not
                // skipped.
                sortOpen = false
                favoriteSort?.hide()
                rootView?.also { view ->
                    view.findViewById<TextView>(R.id.music_favorite_sort)?.also { textView ->
                        val sortType = appPreferences().getFavoriteSortType()
                        // Example: the NAME type shows the favorite_sort_name label and logs the
                        // mode "プレイリスト名順". Any unlisted type falls to the play-history label and
                        // "再生順".
                        val label = when(sortType) {
                            FavoriteSort.FavoriteSortType.PLAY_COUNT -> getString(R.string.favorite_sort_play_count)
                            FavoriteSort.FavoriteSortType.FAVORITE_HISTORY -> getString(R.string.favorite_sort_favorite_history)
                            FavoriteSort.FavoriteSortType.NAME -> getString(R.string.favorite_sort_name)
                            else -> getString(R.string.favorite_sort_play_history)
                        }
                        textView.text = label
                        val sortName = when(sortType) {
                            FavoriteSort.FavoriteSortType.PLAY_COUNT -> "再生回数順"
                            FavoriteSort.FavoriteSortType.FAVORITE_HISTORY -> "お気に入り追加順"
                            FavoriteSort.FavoriteSortType.NAME -> "プレイリスト名順"
                            else -> "再生順"
                        }
                        // Logged as a modal close, with "並び替え" as the modal and the sort name as
                        // the mode.
                        analytics.tap.trackButtonTap(context, "モーダル_閉じる", null, "並び替え", sortName)
                    }
                }
                // Rebuilds the music lists after the overlay closes.
                refreshMusicLists()
            }
        }
        /**
         * Repeats the onPause cleanup and also clears sortOpen.
         */
        override fun onHidden() {
            fragment.apply {
                sortOpen = false
                favoriteSort?.visibility = View.INVISIBLE
                onOverlayClosed()
                mainActivity()?.apply {
                    setContentOffset(0)
                    showFooter()
                    setOverlayVisible(false)
                }
            }
        }
    }
    //endregion

    //region inner class MusicPlayListAdapter

    inner class MusicPlayListAdapter(
        val dataSet: List<MusicManager.MusicInfo>,
        val logFrameName: String,
    ): RecyclerView.Adapter<MusicPlayListAdapter.ViewHolder>() {
        /**
         * Each row inflates the horizontal favorite-music card; the view type is not used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.include_item_favorite_music_horizontal,
                    parent,
                    false
                )
            )

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            dataSet[position].also { item ->
                holder.apply {
                    // Only the first card shows its spacer.
                    spacer.visibility = if (position == 0) View.VISIBLE else View.GONE
                    Coil.imageLoader(thumbnail.context).enqueue(
                        ImageRequest.Builder(thumbnail.context)
                        .data(item.imageUrl)
                        .target(thumbnail)
                        .d(R.drawable.favorite_no_image_music)
                        .build()
                    )
                    // Falls back to the no-name string when the playlist name is null or empty.
                    nameText.text = if(!item.name.isNullOrEmpty()) item.name else getString(R.string.favorite_music_no_name_text)
                    // The listener receives index 0, the item, the fragment, the holder and this
                    // adapter, so it can read the adapter's properties such as logFrameName.
                    playlistLayout.setOnClickListener(
                        PlaylistClickListener(0, item, this@TabFavoriteFragment, holder, this@MusicPlayListAdapter)
                    )
                }
            }
        }

        override fun getItemCount() = dataSet.size

        /**
         * Looks up the card's views once per holder so binding does not search for them again.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val spacer = itemView.findViewById<View>(R.id.space)
            val playlistLayout = itemView.findViewById<ViewGroup>(R.id.playlist)
            val thumbnail = itemView.findViewById<ImageView>(R.id.image)
            val nameText = itemView.findViewById<TextView>(R.id.name)

        }
    }
    //endregion

    //region inner class VideoPlayListAdapter
    inner class VideoPlayListAdapter(
        val dataSet: List<VideoManager.LocalVideoRecord>,
        val logFrameName: String,
    ): RecyclerView.Adapter<VideoPlayListAdapter.ViewHolder>() {
        /**
         * Inflates the horizontal favorite-video card for every row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.include_item_favorite_video_horizontal,
                    parent,
                    false
                )
            )

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            dataSet[position].also { item ->
                holder.apply {
                    // Only the first card shows its spacer.
                    spacer.visibility = if (position == 0) View.VISIBLE else View.GONE
                    Coil.imageLoader(thumbnail.context).enqueue(
                        ImageRequest.Builder(thumbnail.context)
                        .data(item.imageUrl)
                        .target(thumbnail)
                        .d(R.drawable.favorite_no_image_video)
                        .build()
                    )
                    // Falls back to the no-name string when the video title is null or empty.
                    nameText.text = if(!item.title.isNullOrEmpty()) item.title else getString(R.string.favorite_video_no_name_text)
                    // The listener receives the fragment, the item, index 0 and this adapter.
                    baseLayout.setOnClickListener(
                        VideoClickListener(this@TabFavoriteFragment, item, 0, this@VideoPlayListAdapter)
                    )
                }
            }
        }


        override fun getItemCount() = dataSet.size

        /**
         * Looks up the card's views once per holder.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val spacer = itemView.findViewById<View>(R.id.space)
            val baseLayout = itemView.findViewById<ViewGroup>(R.id.base)
            val thumbnail = itemView.findViewById<ImageView>(R.id.image)
            val nameText = itemView.findViewById<TextView>(R.id.name)

        }
    }
    //endregion

    //region inner class CouponListAdapter

    inner class CouponListAdapter(
        val dataSet: MutableList<TabFavoriteViewModel.CouponContents>,
        private val onVisibilityChanged: (Boolean) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Example: an adapter created with two coupons reports true here. When a diff removes both
         * coupons, onItemRangeRemoved finds the list empty and reports false once, and
         * CouponVisibilityHandler then shows the empty layout.
         */
        init {
            // 初期実行：初期状態の表示/非表示を通知
            var hasItems = dataSet.isNotEmpty()
            onVisibilityChanged(hasItems)

            // 変更監視：データが変わるたびに件数の有無を確認し、変化した時だけ通知する
            val updateVisibility = {
                val currentHasItems = dataSet.isNotEmpty()
                if (hasItems != currentHasItems) {
                    hasItems = currentHasItems // フラグを更新
                    onVisibilityChanged(hasItems)
                }
            }

            // Only inserted, removed and changed events are watched. Range-changed and move events
            // never alter the item count, so they cannot flip the empty state.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = updateVisibility()
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateVisibility()
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateVisibility()
            })
        }

        /**
         * Serialises setItems calls, so two diffs never run against a list that is halfway through
         * being replaced.
         */
        private val updateMutex = Mutex()
        /**
         * The order matters: the diff is computed against the old contents before clearing, the
         * list is swapped, and then updates are dispatched so that binding reads the new data.
         */
        suspend fun setItems(newList: List<TabFavoriteViewModel.CouponContents>) {
            updateMutex.withLock {
                // 1. 差分を計算
                val diffResult = viewModel.diffResult(dataSet, newList)
                // 2. 内部リストを更新
                dataSet.clear()
                dataSet.addAll(newList)
                // 3. アニメーション実行
                diffResult.dispatchUpdatesTo(this@CouponListAdapter)
            }
        }

        /**
         * All rows share one view type and inflate the coupon card.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = viewGroup.context

            val view = LayoutInflater.from(context).inflate(
                R.layout.include_item_favorite_coupon,
                viewGroup,
                false
            )
            return ViewHolder(view)
        }

        /**
         * The holder is always this adapter's ViewHolder, because onCreateViewHolder creates only
         * that type.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val itemViewHolder = (viewHolder as ViewHolder)
            dataSet[position].also { item ->
                itemViewHolder.apply {
                    Coil.imageLoader(couponImage.context).enqueue(
                        ImageRequest.Builder(couponImage.context)
                            .data(item.imageUrl)
                            .target(couponImage)
                            .d(R.drawable.favorite_no_image_coupon)
                            .build()
                    )
                    // The image overlay appears only for coupons whose showOverlay is true.
                    couponImageOverlay.visibility = if(item.showOverlay) View.VISIBLE else View.GONE
                    titleText.text = item.title
                    brandText.text = item.brand
                    limitDateText.text = item.limitDate
                    // Tapping the whole row goes to ActionClickListener with index 1 and this
                    // coupon.
                    itemView.setOnClickListener(
                        ActionClickListener(1, this@TabFavoriteFragment, item)
                    )
                }
            }
        }

        override fun getItemCount() = dataSet.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The swipe callbacks move and reset this view, not the whole row.
             */
            val foregroundView = itemView.findViewById<ViewGroup>(R.id.foregroundView)
            val couponImage = itemView.findViewById<ImageView>(R.id.coupon_image)
            val couponImageOverlay = itemView.findViewById<View>(R.id.coupon_image_overlay)
            val titleText = itemView.findViewById<TextView>(R.id.coupon_title)
            val brandText = itemView.findViewById<TextView>(R.id.coupon_brand)
            val limitDateText = itemView.findViewById<TextView>(R.id.coupon_limit_date)
        }
    }
    //endregion
}
