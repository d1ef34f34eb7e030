/*
 * Builds the favorites tab, one scrolling page with a section tab bar over coupons, video
 * favorites and history, and music playlists and history. onCreateView inflates the layout once
 * and reuses that tree when the view is recreated. It links the tab bar and the scroll view so
 * that each moves the other, and it sets up click listeners, coupon swipe-to-delete and the sort
 * panel listener. onResume fills the sections according to AppRepository.workLoginData, and the
 * view model's coupon results go to FavoriteEventHandler. The flags isTabScrolling and
 * skipNextTabSelect stop programmatic scrolling and tab selection from setting each other off, and
 * isSortOpen holds back music updates while the sort panel is open.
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
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.google.android.material.tabs.TabLayout
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.favorite.FavoriteSort
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModelOld
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@AndroidEntryPoint
class TabFavoriteFragmentOld : Hilt_TabFavoriteFragmentOld() {
    /**
     * Inflated once and kept while the fragment lives, so listeners attached on first inflation
     * stay in place. This and the other public fields are read and written by listener classes
     * such as FavoriteSortCloseListener.
     */
    var rootView: ViewGroup? = null
    var titleBar: CommonTitleView? = null
    var favoriteSort: FavoriteSort? = null
    lateinit var viewModel: TabFavoriteViewModelOld
    /**
     * True for 250 ms after a tab tap starts a smooth scroll. During that time both the scroll
     * listener and onTabSelected ignore events, so the animation does not select tabs as it passes
     * other headers.
     */
    var isTabScrolling: Boolean = false
    /**
     * Set by selectTabForView just before tab.select(). The onTabSelected callback that follows
     * then consumes the flag and does not scroll back to the header.
     */
    var skipNextTabSelect: Boolean = false
    /**
     * True while the sort panel is open. updateMusicSections does nothing, and a back press closes
     * the panel instead of leaving.
     */
    var isSortOpen = false
    /**
     * Footer menu id whose selection is put off until onResume, which clears it to an empty string
     * afterwards.
     */
    var pendingMenuId: String? = null
    /**
     * Set only on first inflation, and only when the arguments carry init_tab equal to
     * init_tab_music.
     */
    var musicTab: TabLayout.Tab? = null
    /**
     * Reset in onViewCreated. onResume ORs in the result of sendPV, which is skipped once this is
     * true, so each view sends at most one successful page view.
     */
    var isPvSent: Boolean = false

    @Inject
    lateinit var reproManager: ReproManager

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment, not its view, so the view model lives as long as the retained
        // rootView does.
        viewModel = ViewModelProvider(this)[TabFavoriteViewModelOld::class]
    }

    override val tabName: String
        get() = "お気に入り"
    /**
     * False for push launches, and on phones while the sort panel is open. On tablets the sort
     * state does not matter.
     */
    override val isNotFromPush: Boolean
        get() {
            // push 以外
            if (isFromPush()) return false
            // ソート画面非表示 or タブレット
            if (!AppRepository.isTablet && isSortOpen) return false
            return true
        }

    /**
     * Consumes the back press only while the sort panel is open and starts its hide animation.
     * This method does not clear isSortOpen itself.
     */
    override fun consumesBackPress(): Boolean {
        if (isSortOpen) {
            favoriteSort?.hideWithAnimation()
            return true
        }
        return false
    }

    /**
     * TOP smooth-scrolls the page to its start. WEBVIEW opens the payload as a URL string, flagged
     * as from push when isTab is true. A null payload and any other id do nothing.
     */
    override fun onScreenChanged(screenId: TabBaseFragment.ScreenId?, isTab: Boolean, payload: Any?) {
        when (screenId) {
            TabBaseFragment.ScreenId.TOP -> rootView?.let {
                (it.findViewById<View>(R.id.scroll) as NestedScrollView).smoothScrollTo(0, 0)
            }
            TabBaseFragment.ScreenId.WEBVIEW -> {
                if (payload != null) {
                    openUrl(payload as String, gaPageName = tabName, isFromPush = isTab)
                }
            }
            else -> Unit
        }
    }

    override fun updateBadgeCount(count: Int, total: Int) {
        titleBar?.setBadgeCount(count, total)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // 古いツリーを削除
        rootView?.let { (it.parent as ViewGroup?)?.removeView(it) }

        // All one-time wiring happens inside this block, and later calls reuse the same tree and
        // listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_favorite_old, container, false) as ViewGroup
            val couponTextView = rootView!!.findViewById<View>(R.id.layout_coupon)
            val videoTextView = rootView!!.findViewById<View>(R.id.layout_video)
            val musicTextView = rootView!!.findViewById<View>(R.id.layout_music)
            val bookTextView = rootView!!.findViewById<View>(R.id.layout_book)
            val liveTextView = rootView!!.findViewById<View>(R.id.layout_live)
            val shoppingTextView = rootView!!.findViewById<View>(R.id.layout_shopping)
            val nestedScrollView = rootView!!.findViewById<NestedScrollView>(R.id.scroll)
            val favoriteTab = rootView!!.findViewById<TabLayout>(R.id.favorite_tab)

            var coupon: TabLayout.Tab? = null
            var video: TabLayout.Tab? = null
            var music: TabLayout.Tab? = null
            var book: TabLayout.Tab? = null
            var live: TabLayout.Tab? = null
            var shopping: TabLayout.Tab? = null

            // 各タブに長押しリスナーを設定し、サブタイトルごとのタブを取得
            for (i in 0 until favoriteTab.tabCount) {
                val tab = favoriteTab.getTabAt(i) ?: continue
                tab.view.setOnLongClickListener(FavoriteLongClickListener())
                when (tab.text) {
                    getString(R.string.favorite_sub_title_coupon) -> coupon = tab
                    getString(R.string.favorite_sub_title_video) -> video = tab
                    getString(R.string.favorite_sub_title_music) -> music = tab
                    getString(R.string.favorite_sub_title_book) -> book = tab
                    getString(R.string.favorite_sub_title_live) -> live = tab
                    getString(R.string.favorite_sub_title_shopping) -> shopping = tab
                }
            }
            // Reselecting the current tab scrolls to its section again through the same path as a
            // new selection.
            favoriteTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    onTabSelected(tab)
                }
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // 連続して複数のタブチェンジが呼ばれるのを抑止
                    if (isTabScrolling) return
                    // When the selection came from selectTabForView, the flag is consumed here and
                    // the page stays where the user scrolled it.
                    if (skipNextTabSelect) {
                        skipNextTabSelect = false
                        return
                    }

                    // 対応する Y 座標を取得してスクロール
                    val targetY = when (tab?.text) {
                        // The target is the section header's top within the scroll content. Tab
                        // text that matches no subtitle returns before any scroll, flag or
                        // analytics call.
                        getString(R.string.favorite_sub_title_coupon) -> couponTextView.top
                        getString(R.string.favorite_sub_title_video) -> videoTextView.top
                        getString(R.string.favorite_sub_title_music) -> musicTextView.top
                        getString(R.string.favorite_sub_title_book) -> bookTextView.top
                        getString(R.string.favorite_sub_title_live) -> liveTextView.top
                        getString(R.string.favorite_sub_title_shopping) -> shoppingTextView.top
                        else -> return
                    }

                    // スクロール中フラグを立てる
                    isTabScrolling = true

                    // 250ms 後にリセット
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Posted on the main looper. Scroll events after these 250 ms can select
                        // tabs again even if smoothScrollTo is still moving.
                        isTabScrolling = false
                    }, 250L)

                    // 対応する y にスクロール
                    nestedScrollView.smoothScrollTo(0, targetY)

                    // アナリティクス
                    analytics.tap.sendTabTap(
                        context,
                        when (tab?.text) {
                            // Uses the same text matching as the scroll target above. Unknown text
                            // has already returned, so the empty label is not reached from here.
                            getString(R.string.favorite_sub_title_coupon) -> "クーポン"
                            getString(R.string.favorite_sub_title_video) -> "映像"
                            getString(R.string.favorite_sub_title_music) -> "音楽"
                            getString(R.string.favorite_sub_title_book) -> "電子書籍"
                            getString(R.string.favorite_sub_title_live) -> "ライブ・イベント"
                            getString(R.string.favorite_sub_title_shopping) -> "ショッピング"
                            else -> ""
                        }
                    )
                }
            })

            // スクロール位置に応じて対応するタブを選択
            nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                if (isTabScrolling) return@OnScrollChangeListener
                // Visible window in content coordinates. For example, scrollY 1200 on an 800 px
                // tall view gives 1200..2000.
                val scrollBottom = scrollY + v.height
                // The sections are checked in page order and || stops at the first tab selected.
                // With the window 1200..2000, a video header at 1500 is chosen even when the music
                // header at 1900 is also on screen.
                selectTabForView(scrollY, scrollBottom, couponTextView, coupon) ||
                    selectTabForView(scrollY, scrollBottom, videoTextView, video) ||
                    selectTabForView(scrollY, scrollBottom, musicTextView, music) ||
                    selectTabForView(scrollY, scrollBottom, bookTextView, book) ||
                    selectTabForView(scrollY, scrollBottom, liveTextView, live) ||
                    selectTabForView(scrollY, scrollBottom, shoppingTextView, shopping)
            })

            // The third argument selects the action inside FavoriteTabClickListener. Each button
            // below gets its own number, from 0 to 13.
            rootView!!.findViewById<TextView>(R.id.no_subscribe_button).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.no_subscribe_button), 0)
            )

            val couponListView = rootView!!.findViewById<RecyclerView>(R.id.layout_coupon_list)
            // The swipe helper is a field created with the fragment and attached here once, to the
            // coupon list.
            couponSwipeHelper.attachToRecyclerView(couponListView)

            rootView!!.findViewById<TextView>(R.id.watch_coupon).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.watch_coupon), 1)
            )

            // The two subscribe areas use a separate listener indexed 0 for video and 1 for music.
            rootView!!.findViewById<ViewGroup>(R.id.subscribe_premium_video).setOnClickListener(
                PontaPassClickListener(this, 0)
            )
            rootView!!.findViewById<TextView>(R.id.watch_video).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.watch_video), 2)
            )

            rootView!!.findViewById<TextView>(R.id.video_favorite_more).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.video_favorite_more), 3)
            )
            rootView!!.findViewById<TextView>(R.id.video_history_more).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.video_history_more), 4)
            )
            rootView!!.findViewById<ViewGroup>(R.id.subscribe_premium_music).setOnClickListener(
                PontaPassClickListener(this, 1)
            )
            rootView!!.findViewById<TextView>(R.id.watch_music).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.watch_music), 5)
            )
            rootView!!.findViewById<TextView>(R.id.music_favorite_sort).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.music_favorite_sort), 6)
            )
            rootView!!.findViewById<TextView>(R.id.music_favorite_more).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.music_favorite_more), 7)
            )
            rootView!!.findViewById<TextView>(R.id.music_history_more).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.music_history_more), 8)
            )
            rootView!!.findViewById<TextView>(R.id.confirm_music).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.confirm_music), 9)
            )
            rootView!!.findViewById<TextView>(R.id.confirm_book).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.confirm_book), 10)
            )
            rootView!!.findViewById<TextView>(R.id.confirm_live).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.confirm_live), 11)
            )
            rootView!!.findViewById<TextView>(R.id.confirm_shopping_favorite).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.confirm_shopping_favorite), 12)
            )
            rootView!!.findViewById<TextView>(R.id.confirm_shopping).setOnClickListener(
                FavoriteTabClickListener(this, rootView!!.findViewById(R.id.confirm_shopping), 13)
            )

            // Arguments are read only on first inflation, so later view recreations do not reapply
            // init_tab.
            val bundle = arguments
            val initTab = bundle?.getString("init_tab")
            if (initTab == "init_tab_music") {
                musicTab = music
            }
        }

        // Runs on every onCreateView, so titleBar and favoriteSort are looked up again and given
        // fresh listeners each time, even though the tree is reused.
        val root = rootView
        if (null != root) {
            titleBar = root.findViewById(R.id.title_bar)
            favoriteSort = root.findViewById(R.id.favorite_sort)

            // タイトルバーのセットアップ
            val commonTitleView = titleBar
            if (null != commonTitleView) {
                commonTitleView.setTitle(R.string.favorite_title)
                commonTitleView.setBackButtonVisibility(false)
                commonTitleView.setMenuButtonVisibility(!AppRepository.isTablet)
                commonTitleView.setBellButtonVisibility(true)
                commonTitleView.setEditSearchKeywordVisibilityAndLoad(false)

                // 通知済み判定
                if (!(isFromPush() || isNoLogin)) {
                    // Skipped for push launches and when isNoLogin is true. onResume refreshes the
                    // badge in the not-logged-in case instead.
                    commonTitleView.updateBellBadge()
                }
                commonTitleView.setOnClickListener(TitleBarClickListener(this, commonTitleView))
            }

            // Favorite Sort のセットアップ
            if (null != favoriteSort) {
                // Close and hide events from the panel go to FavoriteSortCloseListener, which
                // clears isSortOpen and redraws the music rows.
                favoriteSort!!.listener = FavoriteSortCloseListener(this)
            }
        }

        // Collected only while the view lifecycle is at least STARTED, and cancelled along with
        // the view lifecycle scope. Other event types are ignored.
        musicManager.uiEvents.onEach { event ->
            when (event) {
                is MusicManager.UiEvent.UpdateHistory -> {
                    // The rows are rebuilt from musicManager's lists before release() is called.
                    updateMusicSections()
                    musicManager.release()
                }
                else -> Unit
            }
        }.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // お気に入りクーポン一覧の反映
        // The adapter is created on the first emission (and a pending music tab is selected);
        // later emissions are diffed into it.
        viewModel.sortedFavoriteCoupons.observe(viewLifecycleOwner, FavoriteEventHandler(this, 0))

        // 削除の結果: 成功は元に戻すボタン付きのスナックバー, 失敗と復元の失敗はトースト
        viewModel.uiEvent.observe(viewLifecycleOwner, FavoriteEventHandler(this, 1))
        return rootView
    }

    private fun initCouponListAdapter(couponListView: RecyclerView, coupons: List<TabFavoriteViewModelOld.CouponContents>) {
        couponListView.layoutManager = LinearLayoutManager(requireContext())
        couponListView.adapter = CouponListAdapter(coupons.toMutableList(), ::updateCouponVisibility)
    }

    // クーポンの有無で表示を切り替える
    fun updateCouponVisibility(visible: Boolean) {
        // Shows either the coupon heading or the empty placeholder, never both. Does nothing
        // before the view exists.
        val rootView = rootView
        if (rootView != null) {
            if (visible) {
                rootView.findViewById<TextView>(R.id.coupon_text).visibility = View.VISIBLE
                rootView.findViewById<ViewGroup>(R.id.layout_coupon_empty).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.coupon_text).visibility = View.GONE
                rootView.findViewById<ViewGroup>(R.id.layout_coupon_empty).visibility = View.VISIBLE
            }
        }
    }

    private fun updateItems(adapter: CouponListAdapter, items: List<TabFavoriteViewModelOld.CouponContents>) {
        lifecycleScope.launch {
            adapter.setItems(items)
        }
    }

    /**
     * The opened-from-link flag is also cleared in onResume, so it does not survive this view in
     * either path.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clear flags
        appPrefs.setOpenedFromLink(false)
    }

    /**
     * While the sort panel is open, it is hidden at once without animation and the footer, side
     * bar and music player are restored, the same steps as FavoriteSortCloseListener.onHidden.
     * isSortOpen stays true here, and onResume later runs hideWithAnimation and clears it.
     */
    override fun onPause() {
        super.onPause()
        // ソートモーダルが開いている場合は閉じる
        if (isSortOpen) {
            favoriteSort?.visibility = View.INVISIBLE
            refreshData()
            getMainActivity()?.run {
                setFooterVisibility(View.VISIBLE)
                resetSideBar()
                setMusicPlayerHidden(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // 検索窓をクリアする
        titleBar?.apply {
            setEditSearchKeywordVisibilityAndLoad(false)

            // 通知済み判定
            if (isNoLogin) {
                updateBellBadge()
            }
        }

        // Favorite Sort が開いている場合閉じる
        if (isSortOpen) {
            // isSortOpen is cleared next, before the Premium branch calls updateMusicSections,
            // which would otherwise return early.
            favoriteSort?.hideWithAnimation()
            isSortOpen = false
        }

        // 保留中のメニュー移動を実行
        if (!pendingMenuId.isNullOrEmpty()) {
            (getMainActivity()?.footerComponent as Footer?)?.tabView?.selectMenu(pendingMenuId)
            // Set to empty rather than null. isNullOrEmpty treats both the same, so the move is
            // not repeated.
            pendingMenuId = ""
        }

        val activity = getMainActivity()
        // When the activity reports appActive false, the rest is skipped: no page view, no section
        // refresh and no footer update. A null activity does not stop this method here.
        if (activity != null && !activity.appActive) {
            return
        }

        // PV送信
        isPvSent = isPvSent || analytics.pageView.sendPV(context, reproManager.takeUnless { isPvSent })

        // 最終アクセス日時の送信
        analyticsManager.sendLastAccessedDTime()

        rootView?.apply {
            // 並び替えの文言更新
            val textView = findViewById<TextView>(R.id.music_favorite_sort)
            // Same label mapping as FavoriteSortCloseListener.onClose. Unlisted sort types show
            // the play-history label.
            textView.text = when (appPrefs.getFavoriteSortType()) {
                MusicManager.FavoriteSortType.PLAY_COUNT -> getString(R.string.favorite_sort_play_count)
                MusicManager.FavoriteSortType.FAVORITE_HISTORY -> getString(R.string.favorite_sort_favorite_history)
                MusicManager.FavoriteSortType.NAME -> getString(R.string.favorite_sort_name)
                else -> getString(R.string.favorite_sort_play_history)
            }

            // ログイン状態でUIを変更
            val tabLayout = findViewById<View>(R.id.layout_tab)
            val subscribeLayout = findViewById<View>(R.id.layout_subscribe)
            val noSubscribeLayout = findViewById<View>(R.id.layout_no_subscribe)
            val videoPremiumLayout = findViewById<View>(R.id.layout_video_premium)
            val videoNoPremiumLayout = findViewById<View>(R.id.layout_video_no_premium)
            val musicPremiumLayout = findViewById<View>(R.id.layout_music_premium)
            val musicNoPremiumLayout = findViewById<View>(R.id.layout_music_no_premium)

            // Premium loads coupons and fills the video and music rows. Smartpass loads coupons
            // but shows the non-premium video and music layouts. Every other status hides the tab
            // bar and subscription area and shows the no-subscription layout, leaving the premium
            // layouts as they were.
            when (AppRepository.workLoginData) {
                is LoginStatus.Premium -> {
                    // クーポンデータの取得
                    viewModel.getFavoriteCoupon()

                    // video
                    rootView?.apply {
                        // Favorites come sorted by when they were added. An empty result shows the
                        // placeholder and hides both the more link and the list.
                        val records = VideoManager.getFavoriteRecordsSorted(appPrefs, VideoManager.VideoSortType.FAVORITE_HISTORY)
                        // A new adapter is set only when there are records, so a list that became
                        // empty keeps its old adapter but is hidden.
                        findViewById<ViewGroup>(R.id.layout_video_favorite_empty).visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
                        findViewById<TextView>(R.id.video_favorite_more).visibility = if (records.isEmpty()) View.GONE else View.VISIBLE
                        findViewById<RecyclerView>(R.id.video_favorite_list).let {
                            it.visibility = if (records.isEmpty()) View.GONE else View.VISIBLE
                            if (records.isNotEmpty()) {
                                val layoutManager = LinearLayoutManager(requireContext())
                                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                                it.layoutManager = layoutManager
                                it.adapter = VideoPlayListAdapter(records, "お気に入りの映像作品")
                            }
                        }
                        // History is sorted by last play. Only the whole history block is toggled,
                        // and the list inside keeps its own visibility.
                        val historyRecords = VideoManager.getHistoryRecordsSorted(appPrefs, VideoManager.VideoSortType.LAST_PLAY)
                        findViewById<ViewGroup>(R.id.layout_video_history).visibility = if (historyRecords.isEmpty()) View.GONE else View.VISIBLE
                        findViewById<RecyclerView>(R.id.video_history_list).let {
                            if (historyRecords.isNotEmpty()) {
                                val layoutManager = LinearLayoutManager(requireContext())
                                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                                it.layoutManager = layoutManager
                                it.adapter = VideoPlayListAdapter(historyRecords, "最近再生した映像作品")
                            }
                        }
                    }

                    // music
                    updateMusicSections()

                    // The tab bar and subscription area are shown even for Premium, where the
                    // premium video and music layouts replace the non-premium ones.
                    tabLayout.visibility = View.VISIBLE
                    subscribeLayout.visibility = View.VISIBLE
                    noSubscribeLayout.visibility = View.GONE
                    videoPremiumLayout.visibility = View.VISIBLE
                    musicPremiumLayout.visibility = View.VISIBLE
                    videoNoPremiumLayout.visibility = View.GONE
                    musicNoPremiumLayout.visibility = View.GONE
                }

                is LoginStatus.Smartpass -> {
                    // Coupons are fetched for Smartpass too, but the video and music rows are not
                    // built for this status.
                    viewModel.getFavoriteCoupon()

                    tabLayout.visibility = View.VISIBLE
                    subscribeLayout.visibility = View.VISIBLE
                    noSubscribeLayout.visibility = View.GONE
                    videoPremiumLayout.visibility = View.GONE
                    musicPremiumLayout.visibility = View.GONE
                    videoNoPremiumLayout.visibility = View.VISIBLE
                    musicNoPremiumLayout.visibility = View.VISIBLE
                }

                is LoginStatus.NonMember, is LoginStatus.UnknownMemberStatus, LoginStatus.Logout, LoginStatus.Boot -> {
                    tabLayout.visibility = View.GONE
                    subscribeLayout.visibility = View.GONE
                    noSubscribeLayout.visibility = View.VISIBLE
                }
            }
        }

        // Clears the opened-from-link flag after one resume has run with it set.
        if (appPrefs.isOpenedFromLink()) {
            appPrefs.setOpenedFromLink(false)
        }

        // フッターのメニュー選択状態を更新
        (activity as MainActivity).apply {
            (footerComponent as Footer).onTabSelected("MENU_ID_MY_FAVORITE", layoutMode, null)
        }
    }

    /**
     * ビューが表示範囲内にあれば対応するタブを選択する
     */
    fun selectTabForView(
        scrollTop: Int,
        scrollBottom: Int,
        view: View,
        tab: TabLayout.Tab?
    ): Boolean {

        // Returning false lets the caller's || chain try the next section. That happens when the
        // tab was not found, the header is not VISIBLE, or the header is outside the window.
        if (tab == null) return false

        if (view.visibility == View.VISIBLE) {
            val top = view.top
            // Both bounds are inclusive. With the window 0..800, a header whose top is exactly 800
            // still selects its tab.
            if (scrollTop <= top && top <= scrollBottom) {
                // The flag must be set before select(). Selecting the current tab fires
                // onTabReselected, which forwards to onTabSelected, so the flag is consumed either
                // way.
                skipNextTabSelect = true
                tab.select()
                return true
            }
        }

        return false
    }

    fun openEntertainmentPage() {
        val url = "https://portal.example/gate/allocate/?ru=aHR0cHM6Ly9lbnRlcnRhaW5tZW50LnBhc3MuYXVvbmUuanAv"
        // Opens through openUrl with this tab's name as the analytics page name.
        openUrl(url, gaPageName = tabName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts without a page view, so the first successful onResume after it
        // sends one.
        isPvSent = false
    }


    /**
     * Swiping is only toward the start edge, and the drag flags of 0 turn off reordering. Only
     * each row's foregroundView is moved, so whatever lies beneath it shows through as it slides.
     */
    val couponSwipeHelper = ItemTouchHelper(
        object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The tap event is logged before the adapter lookup below, so it is sent even when
                // that lookup returns early.
                analytics.tap.sendButtonTap(context, "削除する")

                // The row is not removed here. The list changes only when sortedFavoriteCoupons emits
                // and setItems applies the diff.
                val position = viewHolder.bindingAdapterPosition
                val changeCouponView = rootView?.findViewById<RecyclerView>(R.id.layout_coupon_list)
                // If the coupon list has no CouponListAdapter, the swipe only logs and deletes
                // nothing.
                val adapter = changeCouponView?.adapter as CouponListAdapter? ?: return
                // Looks the coupon up by its current adapter position in the adapter's own copy of
                // the list.
                val couponContents = adapter.coupons[position]
                viewModel.deleteFavoriteCoupon(couponContents) // お気に入り削除処理
            }

            // Resets the translation that onChildDraw applied to the foreground, so a recycled
            // holder starts unshifted. The cast expects this helper to be attached only to the
            // coupon list.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                val couponViewHolder = viewHolder as CouponListAdapter.ViewHolder
                val foreground = couponViewHolder.foregroundView
                getDefaultUIUtil().clearView(foreground)
            }

            // super is not called, so the item view itself never moves. Only negative dX, a
            // leftward offset, is drawn onto the foreground, and other offsets draw nothing.
            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                if (dX < 0) {
                    val couponViewHolder = viewHolder as CouponListAdapter.ViewHolder
                    val foreground = couponViewHolder.foregroundView
                    getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive)
                }
            }
        }
    )

    /**
     * Holds the page-view and tap trackers used across this fragment, its inner adapters and the
     * listener classes.
     */
    val analytics = Analytics()

    /**
     * Keeps its own mutable list of coupons and reports each switch between empty and non-empty to
     * visibilityListener.
     */
    inner class CouponListAdapter(val coupons: MutableList<TabFavoriteViewModelOld.CouponContents>, private val visibilityListener: (Boolean) -> Unit) :
        RecyclerView.Adapter<CouponListAdapter.ViewHolder>() {

        // Last emptiness sent to visibilityListener, compared on each data change so the listener
        // only hears about transitions.
        private var hasItems = !coupons.isEmpty()

        // The listener is called once at construction with the starting state, even when the list
        // is empty.
        init {
            // 最初の状態を通知し、hasItems を初期化する
            visibilityListener(hasItems)
            // Only callbacks that can change the item count are handled, since moves and item
            // changes cannot make the list empty. Example: 3 coupons removed by one diff give
            // onItemRangeRemoved, which finds the list empty and calls the listener with false
            // once.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // 件数の有無が変わったら通知する
                private fun updateVisibility() {
                    val nowHasItems = coupons.isNotEmpty()
                    if (hasItems != nowHasItems) {
                        visibilityListener(nowHasItems)
                        hasItems = nowHasItems
                    }
                }
                override fun onChanged() {
                    updateVisibility()
                }
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    updateVisibility()
                }
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    updateVisibility()
                }
            })
        }

        // Serialises setItems, so a second call computes its diff against the list the first call
        // has already installed.
        private val updateMutex = Mutex()

        suspend fun setItems(newItems: List<TabFavoriteViewModelOld.CouponContents>) {
            updateMutex.withLock {
                // The diff is taken before coupons is replaced because it needs the old contents.
                // It is dispatched after the replacement so that observers and rebinds read the
                // new list.
                val diff = viewModel.diffResult(coupons, newItems) // 新しい差分だけ更新
                coupons.clear()
                coupons.addAll(newItems)
                diff.dispatchUpdatesTo(this)
            }
        }

        override fun getItemCount() = coupons.size // 表示するリストの数を返す

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.include_item_favorite_coupon, parent, false)
            return ViewHolder(view)
        }

        // The image falls back to the coupon placeholder when loading fails. Used coupons get the
        // overlay, which is hidden again for reused holders.
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val coupon = coupons[position]

            holder.couponImage.load(coupon.image) {
                error(R.drawable.favorite_no_image_coupon)
            }

            // クーポンが使用済かどうか
            if (coupon.used) {
                holder.couponOverlay.visibility = View.VISIBLE
            } else {
                holder.couponOverlay.visibility = View.GONE
            }

            holder.titleView.text = coupon.title
            holder.brandView.text = coupon.brand
            holder.limitDateView.text = coupon.limitDate

            // A new listener is bound on every bind, so it always carries the coupon currently at
            // this position.
            holder.itemView.setOnClickListener(ActionClickListener(0, this@TabFavoriteFragmentOld, coupon))
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val foregroundView: ViewGroup = view.findViewById(R.id.foregroundView)
            val couponImage: ImageView = view.findViewById(R.id.coupon_image)
            val couponOverlay: View = view.findViewById(R.id.coupon_image_overlay)
            val titleView: TextView = view.findViewById(R.id.coupon_title)
            val brandView: TextView = view.findViewById(R.id.coupon_brand)
            val limitDateView: TextView = view.findViewById(R.id.coupon_limit_date)
        }
    }

    /**
     * Shows a fixed list of video records in a horizontal row. A new adapter is created for each
     * refresh in onResume.
     */
    inner class VideoPlayListAdapter(val items: List<VideoManager.LocalVideoRecord>, val logFrameName: String) : RecyclerView.Adapter<VideoPlayListAdapter.ViewHolder>() {

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.include_item_favorite_video_horizontal, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val record = items[position]

            // The leading spacer shows only before the first item, giving the row a start gap
            // without gaps between items.
            holder.spaceView.visibility = if (position == 0) View.VISIBLE else View.GONE

            // アートワーク画像
            holder.imageView.load(record.imageUrl) {
                error(R.drawable.favorite_no_image_video)
            }

            // 作品タイトル
            holder.nameView.text = if (record.contentName.isNullOrEmpty()) {
                // Null or empty names show a fallback string instead of a blank title.
                getString(R.string.favorite_video_no_name_text)
            } else {
                record.contentName
            }

            // 作品画面表示
            holder.baseView.setOnClickListener(MultiActionClickListener(this@TabFavoriteFragmentOld, record, 0, this))
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val spaceView: View = view.findViewById(R.id.space)
            val baseView: ViewGroup = view.findViewById(R.id.base)
            val imageView: ImageView = view.findViewById(R.id.image)
            val nameView: TextView = view.findViewById(R.id.name)
        }
    }

    /**
     * Shows a fixed list of music entries in a horizontal row. updateMusicSections builds a new
     * one for each refresh.
     */
    inner class MusicPlayListAdapter(val items: List<MusicManager.MusicInfo>, val logFrameName: String) : RecyclerView.Adapter<MusicPlayListAdapter.ViewHolder>() {

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.include_item_favorite_music_horizontal, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val music = items[position]

            // As with videos, only the first item shows the leading spacer.
            holder.spaceView.visibility = if (position == 0) View.VISIBLE else View.GONE

            // アートワーク画像
            holder.imageView.load(music.imageUrl) {
                error(R.drawable.favorite_no_image_music)
            }

            // プレイリスト名
            holder.nameView.text = if (music.name.isNullOrEmpty()) {
                // Null or empty playlist names show a fallback string.
                getString(R.string.favorite_music_no_name_text)
            } else {
                music.name
            }

            // プレイリスト画面表示
            holder.playlistView.setOnClickListener(
                DispatchingClickListener(
                    0,
                    music,
                    this@TabFavoriteFragmentOld,
                    holder,
                    this
                )
            )
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val spaceView: View = view.findViewById(R.id.space)
            val playlistView: ViewGroup = view.findViewById(R.id.playlist)
            val imageView: ImageView = view.findViewById(R.id.image)
            val nameView: TextView = view.findViewById(R.id.name)
        }
    }

    /**
     * Rebuilds both music rows from musicManager. It returns without doing anything while the sort
     * panel is open or before the view exists, and FavoriteSortCloseListener calls it again after
     * clearing isSortOpen.
     */
    fun updateMusicSections() {
        if (isSortOpen) return

        val view = rootView ?: return

        // playList
        val playList = musicManager.musicList
        // An empty musicList shows the placeholder and hides the favorite row. When there are
        // entries, the adapter is replaced with one built on musicList.
        view.findViewById<ViewGroup>(R.id.layout_music_favorite_empty).visibility = if (playList.isEmpty()) View.VISIBLE else View.GONE
        view.findViewById<ViewGroup>(R.id.layout_music_favorite).visibility = if (playList.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<RecyclerView>(R.id.music_favorite_list).let { recyclerView ->
            if (playList.isNotEmpty()) {
                val layoutManager = LinearLayoutManager(requireContext())
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = MusicPlayListAdapter(playList, "お気に入りのプレイリスト")
            }
        }

        // history
        val historyList = musicManager.favoriteList
        // This row is filled from musicManager.favoriteList. An empty list hides the whole block
        // and keeps the old adapter.
        view.findViewById<ViewGroup>(R.id.layout_music_history).visibility = if (historyList.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<RecyclerView>(R.id.music_history_list).let { recyclerView ->
            if (historyList.isNotEmpty()) {
                val layoutManager = LinearLayoutManager(requireContext())
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = MusicPlayListAdapter(historyList, "最近再生したプレイリスト")
            }
        }
    }

    /**
     * Groups the page-view and tap trackers. Every send does nothing when context is null.
     */
    class Analytics {
        val pageView = PageViewTracker()
        val tap = EventTracker()

        class PageViewTracker {
            companion object {
            }

            // Returns true only when the screen view was sent, and onResume stores this in
            // isPvSent. With a null context it returns false, so the next onResume tries again.
            // With a null reproManager only the screen view is sent.
            fun sendPV(context: Context?, reproManager: ReproManager?): Boolean {
                if (context == null) return false
                AnalyticsComponent.getInstance(context).firebaseEvent.pv.onScreenView("お気に入り")
                reproManager?.setUserAlias("PV_favorite")
                return true
            }
        }

        class EventTracker {
            companion object {
                // memo：当クラス内のメソッドはContextを引数に取る
                private fun getFavoriteEvent(context: Context) = AnalyticsComponent.getInstance(context).firebaseEvent.favorite
            }

            // context が null の場合は何もしない
            fun sendButtonTap(context: Context?, buttonName: String, eventLabel1: String? = null, eventLabel2: String? = null, eventLabel3: String? = null) {
                // Every tap event is sent under the screen name お気に入り, with the extra labels
                // passed through unchanged, null included.
                context ?: return

                getFavoriteEvent(context).onButtonTap("お気に入り", buttonName, eventLabel1, eventLabel2, eventLabel3)
            }

            fun sendTextLinkTap(context: Context?, textLinkName: String, urlName: String?) {
                context ?: return
                getFavoriteEvent(context).onTextLinkTap("お気に入り", textLinkName, urlName)
            }

            fun sendTabTap(context: Context?, buttonLabel: String) {
                context ?: return
                // Tab taps are logged with the fixed element name タブ and the section label chosen
                // by onTabSelected.
                getFavoriteEvent(context).onTabTap("お気に入り", "タブ", buttonLabel)
            }
        }
    }
}
