/*
 * Shows a vertical list of music playlists taken from musicManager, choosing the source by the
 * "list_type" argument, under a fake navigation header, and switches between three modes: LIST,
 * where a tap plays; EDIT, where a tap toggles selection and a delete bar appears; and SORT, where
 * a sort panel slides in. setMode is where the host activity's footer, side bar and player, the
 * header links and the bars are set up for each mode. updateListVisibility rebuilds the adapter
 * and the empty state, and does so only in LIST mode. The header's left link and the inner adapter
 * share the allSelected flag and each item's selected flag, which decide the left link text and
 * whether delete is enabled. View references are set in onViewCreated and nulled in onDestroyView,
 * so every use goes through a safe call.
 */
package com.lanretix.pass.launcher.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.favorite.FavoriteSort
import com.lanretix.pass.launcher.ui.FakeNavigationController
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ext.dpToPx
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The fragment supplies tabName, consumesBackPress and isNotFromPush. All its mode changes go
 * through setMode, except the reset in onDestroyView.
 */
@AndroidEntryPoint
class TabFavoriteMusicListFragmentOld : Hilt_TabFavoriteMusicListFragmentOld() {

    /**
     * Groups the fragment's analytics calls: pv sends screen views and ct sends taps. The fragment
     * holds one instance in its analytics field.
     */
    class Analytics {

        val pv = Pv()

        class Pv {
            // Does nothing when context is null, which happens when a caller passes
            // Fragment.context while the fragment is detached.
            fun sendScreenView(context: Context?, screenName: String) {
                if (context != null) {
                    AnalyticsComponent.getInstance(context).firebaseEvent.pv.onScreenView(screenName)
                }
            }

            companion object
        }

        val ct = Ct()

        class Ct {
            // Unlike the other senders, this passes a possibly null context straight on without
            // checking it here.
            fun sendBackButtonEvent(context: Context?, screenName: String) {
                AnalyticsComponent.sendBackButtonEvent(context, screenName)
            }

            // Sends a plain button tap with no label; the third argument of onButtonTap is always
            // null from here.
            fun sendButtonTap(context: Context?, screenName: String, buttonName: String) {
                if (context != null) {
                    AnalyticsComponent.getInstance(context).firebaseEvent.favoriteMusicList
                        .onButtonTap(screenName, buttonName, null)
                }
            }

            // Passes all four strings through unchanged. A null context returns before
            // AnalyticsComponent is touched.
            fun sendModalButtonTap(
                context: Context?,
                screenName: String,
                buttonName: String,
                popupName: String,
                label: String?
            ) {
                if (context == null) {
                    return
                }
                AnalyticsComponent.getInstance(context).firebaseEvent.favoriteMusicList
                    .onModalButtonTap(screenName, buttonName, popupName, label)
            }

            companion object
        }

    }

    /**
     * Current state of the screen, held in mode. LIST is the default and the state the screen
     * returns to after EDIT, SORT and view destruction.
     */
    enum class FavoriteMusicListMode {
        LIST,
        EDIT,
        SORT,
    }

    companion object {

        /**
         * Bundle key for the list type. Its accepted values are the two constants below; any other
         * value falls into the else branches throughout the class.
         */
        private const val ARGUMENT_KEY_LIST_TYPE = "list_type"
        private const val LIST_TYPE_FAVORITE = "favorite"
        private const val LIST_TYPE_HISTORY = "history"
        /**
         * Gap in dp added above every row except the first; converted with dpToPx in
         * MusicPlayListItemDecoration.
         */
        private const val LIST_PADDING_DP = 4

        /**
         * The caller passes the raw type string, because the constants are private. For example,
         * "history" gives the recently played variant, and an unknown value gives a screen with no
         * sort row, a hidden list and an empty screen name.
         */
        fun newInstance(listType: String): TabFavoriteMusicListFragmentOld {
            return TabFavoriteMusicListFragmentOld().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_KEY_LIST_TYPE, listType)
                }
            }
        }

    }

    /**
     * Reads the header title text. If navigationController or its title is null, the nullable
     * toString yields the string "null", not an empty string.
     */
    override val tabName: String
        get() = navigationController?.title?.text.toString()

    /**
     * Always reports the press as consumed. In SORT it only starts the hide animation; the mode
     * becomes LIST later, in the sort panel's onHidden callback.
     */
    override fun consumesBackPress(): Boolean {
        when (mode) {
            FavoriteMusicListMode.LIST -> {
                popChildBackStack()
            }

            FavoriteMusicListMode.EDIT -> {
                setMode(FavoriteMusicListMode.LIST)
            }

            FavoriteMusicListMode.SORT -> {
                favoriteSort?.hideWithAnimation()
            }
        }
        return true
    }

    /**
     * Screen name used as the analytics screen for every event from this fragment. An unrecognised
     * or null listType yields an empty string.
     */
    fun getScreenName(): String {
        return when (listType) {
            LIST_TYPE_FAVORITE -> {
                "お気に入りのプレイリスト"
            }

            LIST_TYPE_HISTORY -> {
                "最近再生したプレイリスト"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * View references filled in onViewCreated and cleared in onDestroyView; they are null outside
     * that window.
     */
    var navigationController: FakeNavigationController? = null
    var favoriteSort: FavoriteSort? = null
    var sortLayout: LinearLayout? = null
    var sortText: TextView? = null
    var emptyLayout: LinearLayout? = null
    var listLayout: NestedScrollView? = null
    var recyclerView: RecyclerView? = null
    var deleteLayout: FrameLayout? = null
    var deleteButton: TextView? = null

    /**
     * Copied from the arguments in onViewCreated, so it is null before that and after
     * onDestroyView.
     */
    var listType: String? = null
    /**
     * True when every item in the current adapter is selected. It is flipped by the left header
     * link, recomputed by toggleItemSelection and reset on entering LIST.
     */
    var allSelected = false

    /**
     * The public setter is hidden so that outside code must call setMode, which also reconfigures
     * the views.
     */
    var mode: FavoriteMusicListMode = FavoriteMusicListMode.LIST
        private set

    val analytics = Analytics()

    /**
     * Applies a mode by first storing it and then adjusting the host activity, header links and
     * bars. EDIT and SORT hide the footer and player and set a side-bar listener that returns
     * false; LIST restores them. The order matters: updateListVisibility and the adapter's binding
     * read mode, so it must be assigned before they run.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setMode(mode: FavoriteMusicListMode) {
        this.mode = mode
        when (mode) {
            FavoriteMusicListMode.LIST -> {
                refreshData()
                getMainActivity()?.let {
                    it.setFooterVisibility(View.VISIBLE)
                    it.resetSideBar()
                    it.setMusicPlayerHidden(false)
                }
                // Cleared so the next EDIT starts with the "select all" left link and no
                // carried-over all-selected state.
                allSelected = false
                navigationController?.let {
                    it.setBackVisibility(true)
                    it.hideLinkLeft()
                    it.setLinkTextRight(R.string.favorite_music_list_link_edit)
                }
                sortLayout?.visibility = View.VISIBLE
                deleteLayout?.visibility = View.GONE
                // Rebuilds the list only now that mode is LIST; called before the assignment
                // above, it would return without doing anything.
                updateListVisibility()
            }

            FavoriteMusicListMode.EDIT -> {
                // EDIT does not call updateListVisibility; it reuses the current adapter and
                // rebinds it, so the rows show checkboxes.
                refreshData()
                getMainActivity()?.let {
                    it.setFooterVisibility(View.GONE)
                    it.setSideBarOverGrayListener { false }
                    it.setMusicPlayerHidden(true)
                }
                navigationController?.let {
                    it.setBackVisibility(false)
                    it.setLinkTextLeft(R.string.favorite_music_list_link_all_select)
                    it.setLinkTextRight(R.string.favorite_music_list_link_cancel)
                }
                sortLayout?.visibility = View.GONE
                deleteLayout?.visibility = View.VISIBLE
                (recyclerView?.adapter as MusicPlayListAdapter?)?.let {
                    it.notifyDataSetChanged()
                    // Sets the delete button's colour and enabled state from the items' current
                    // selected flags.
                    it.updateSelectButton()
                }
            }

            FavoriteMusicListMode.SORT -> {
                refreshData()
                getMainActivity()?.let {
                    it.setFooterVisibility(View.GONE)
                    it.setSideBarOverGrayListener { false }
                    it.setMusicPlayerHidden(true)
                }
                favoriteSort?.let {
                    // Made visible before the animation starts; onHidden later sets it to
                    // INVISIBLE once the hide animation ends.
                    it.visibility = View.VISIBLE
                    it.showWithAnimation()
                }
            }
        }
    }

    /**
     * Only acts in LIST mode, so update events that arrive during EDIT or SORT leave the list
     * alone until setMode(LIST) calls this again. The favorite type reads musicManager.musicList
     * and the history type reads musicManager.favoriteList. Each non-empty call installs a new
     * layout manager and adapter. On an empty list the old adapter stays in place, but its
     * container is hidden and the empty layout is shown.
     */
    fun updateListVisibility() {
        if (mode == FavoriteMusicListMode.LIST) {
            when (listType) {
                LIST_TYPE_FAVORITE -> {
                    val list = musicManager.musicList
                    emptyLayout?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    sortLayout?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                    listLayout?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                    if (list.isEmpty()) {
                        // With nothing to edit, the right "edit" link is hidden, so EDIT cannot be
                        // entered from the header; a non-empty list restores its text.
                        navigationController?.rightLink?.visibility = View.GONE
                    } else {
                        navigationController?.setLinkTextRight(R.string.favorite_music_list_link_edit)
                    }
                    recyclerView?.let {
                        if (list.isNotEmpty()) {
                            it.layoutManager = LinearLayoutManager(requireContext()).apply {
                                orientation = RecyclerView.VERTICAL
                            }
                            val adapter = MusicPlayListAdapter(list)
                            it.adapter = adapter
                        }
                    }
                }

                // The history type has no sort row and does not touch the right link, which
                // onViewCreated already hid.
                LIST_TYPE_HISTORY -> {
                    val list = musicManager.favoriteList
                    emptyLayout?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    listLayout?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                    recyclerView?.let {
                        if (list.isNotEmpty()) {
                            it.layoutManager = LinearLayoutManager(requireContext()).apply {
                                orientation = RecyclerView.VERTICAL
                            }
                            val adapter = MusicPlayListAdapter(list)
                            it.adapter = adapter
                        }
                    }
                }

                else -> {
                    // 未定義のリストタイプ
                    listLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * False whenever isFromPush() is true. Otherwise a tablet always gets true, and a phone gets
     * true only in LIST. For example, a phone in EDIT or SORT gets false.
     */
    override val isNotFromPush: Boolean
        get() = if (isFromPush()) {
            false
        } else {
            if (AppRepository.isTablet) {
                true
            } else {
                mode == FavoriteMusicListMode.LIST
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_tab_favorite_music_list_old, container, false)
    }

    /**
     * Restores the footer, side bar and player that EDIT and SORT may have hidden, so leaving the
     * screen mid-edit does not leave the host activity without them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        refreshData()
        getMainActivity()?.let {
            it.setFooterVisibility(View.VISIBLE)
            it.resetSideBar()
            it.setMusicPlayerHidden(false)
        }
        listType = null
        // Assigned directly rather than through setMode, because the views are about to be
        // released and no UI should be updated.
        mode = FavoriteMusicListMode.LIST
        allSelected = false
        navigationController = null
        favoriteSort = null
        sortLayout = null
        sortText = null
        emptyLayout = null
        listLayout = null
        recyclerView = null
        deleteLayout = null
        deleteButton = null
    }

    override fun onResume() {
        super.onResume()

        // On the first resume after the app went to the background, everything is skipped,
        // including the list rebuild and analytics, as the log text explains for screens opened
        // late from a push.
        if (getMainActivity()?.appActive == false) {
            LogUtil.debugLog("バックグランドに入ってから初めて呼ばれた時は何もしない。プッシュ開封で画面が遅れて開いてくるケースが多いので。")
            return
        }

        // Rebuilds the list on each active resume, so changes made elsewhere while paused show up
        // here.
        updateListVisibility()

        // Clears the opened-from-link flag once this screen has been shown.
        if (appPrefs.isOpenedFromLink()) {
            appPrefs.setOpenedFromLink(false)
        }

        // 計測タグ
        analytics.pv.sendScreenView(context, getScreenName())
        analyticsManager.sendLastAccessedDTime()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogUtil.updateLog("savedInstanceState:$savedInstanceState, isNoLogin:${isNoLogin}")

        // Must be read before the type-specific setup below, and before any getScreenName or
        // updateListVisibility call, since both branch on it.
        listType = arguments?.getString(ARGUMENT_KEY_LIST_TYPE)
        navigationController = view.findViewById(R.id.fake_navigation)
        favoriteSort = view.findViewById(R.id.favorite_sort)
        sortLayout = view.findViewById(R.id.layout_sort)
        sortText = view.findViewById(R.id.sort)
        emptyLayout = view.findViewById(R.id.layout_empty)
        listLayout = view.findViewById(R.id.layout_list)
        recyclerView = view.findViewById(R.id.list)
        val layout = view.findViewById<FrameLayout>(R.id.layout_delete)
        // Pads the delete bar's bottom by the system-bar inset so its button stays above the
        // navigation bar. Other padding is kept and the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(layout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBars.bottom)
            insets
        }
        deleteLayout = layout
        deleteButton = view.findViewById(R.id.delete)

        // Sets the header, sort row and empty-state image and text for the list type. The list
        // itself is filled later, by onResume and setMode.
        when (listType) {
            LIST_TYPE_FAVORITE -> {
                sortLayout?.visibility = View.VISIBLE
                navigationController?.let {
                    it.setTitle(R.string.favorite_music_list_title_favorite)
                    it.setBackVisibility(true)
                    it.hideLinkLeft()
                    it.setLinkTextRight(R.string.favorite_music_list_link_edit)
                }
                emptyLayout?.let {
                    val emptyImage = it.findViewById<ImageView>(R.id.empty_image)
                    emptyImage.setImageResource(R.drawable.favorite_music_list_empty)
                    val emptyText = it.findViewById<TextView>(R.id.empty_text)
                    emptyText.setText(R.string.favorite_music_list_empty_text)
                }
            }

            // The history variant gets a back button only; its right link is hidden, so it never
            // enters EDIT or SORT from the header.
            LIST_TYPE_HISTORY -> {
                sortLayout?.visibility = View.GONE
                navigationController?.let {
                    it.setTitle(R.string.favorite_music_list_title_history)
                }
                navigationController?.let {
                    it.setTitle(R.string.favorite_music_list_title_history)
                    it.setBackVisibility(true)
                    it.hideLinkLeft()
                    it.rightLink.visibility = View.GONE
                }
                emptyLayout?.let {
                    val emptyImage = it.findViewById<ImageView>(R.id.empty_image)
                    emptyImage.setImageResource(R.drawable.favorite_music_list_empty_history)
                    val emptyText = it.findViewById<TextView>(R.id.empty_text)
                    emptyText.setText(R.string.favorite_music_list_empty_text_history)
                }
            }

            else -> {
                sortLayout?.visibility = View.GONE
            }
        }

        // Shows the saved sort type's label. Any value other than the three listed, including play
        // history, falls to the play-history label. A tap opens the sort panel through
        // setMode(SORT).
        sortText?.let {
            val sortType = appPrefs.getFavoriteSortType()
            it.text = when (sortType) {
                MusicManager.FavoriteSortType.PLAY_COUNT -> getString(R.string.favorite_sort_play_count)
                MusicManager.FavoriteSortType.FAVORITE_HISTORY -> getString(R.string.favorite_sort_favorite_history)
                MusicManager.FavoriteSortType.NAME -> getString(R.string.favorite_sort_name)
                else -> getString(R.string.favorite_sort_play_history)
            }
            it.setOnClickListener { _ ->
                setMode(FavoriteMusicListMode.SORT)
            }
        }

        // Added once per view creation; the decoration is recreated along with the view.
        recyclerView?.addItemDecoration(MusicPlayListItemDecoration())

        // Delete is enabled only while at least one item is selected, as set in
        // updateSelectButton.
        deleteButton?.let {
            it.setOnClickListener { _ ->
                showConfirmDialog(it)
            }
        }

        // ヘッダークリック時の挙動指定
        navigationController?.setListener(object : FakeNavigationController.OnClickListener {
            // Logs the back tap before leaving, because after popChildBackStack the screen name
            // and context may no longer be available.
            override fun onBackClick() {
                // 戻るボタンクリック時
                val context = context
                val screenName = getScreenName()
                analytics.ct.sendBackButtonEvent(context, screenName)
                popChildBackStack()
            }

            // The action label is chosen from allSelected before it is flipped, so the event
            // records the text the user actually tapped.
            override fun onLeftLinkClick() {
                // 左リンククリック時(全選択 or 全解除)
                val context = context
                val screenName = getScreenName()
                val action = if (allSelected) "すべてを選択解除" else "すべてを選択"
                analytics.ct.sendButtonTap(context, screenName, action)
                allSelected = !allSelected
                if (allSelected) {
                    navigationController?.setLinkTextLeft(R.string.favorite_music_list_link_all_remove)
                } else {
                    navigationController?.setLinkTextLeft(R.string.favorite_music_list_link_all_select)
                }
                // Applies the new flag to every item and refreshes all rows. For example, with 5
                // items all become selected, rows 0 to 4 rebind and delete becomes enabled.
                val adapter = recyclerView?.adapter as MusicPlayListAdapter?
                adapter?.apply {
                    musicList.forEach {
                        it.selected = allSelected
                    }
                    notifyItemRangeChanged(0, musicList.size)
                    updateSelectButton()
                }
            }

            // Logs "edit" in LIST and "cancel" in any other mode. The same test then switches LIST
            // to EDIT and any other mode back to LIST.
            override fun onRightLinkClick() {
                // 右リンククリック時(編集 or キャンセル)
                val context = context
                val screenName = getScreenName()
                val action = when (mode) {
                    FavoriteMusicListMode.LIST -> {
                        // リストモードで表示されてるので、右リンクの表示は「編集」
                        "編集"
                    }

                    else -> {
                        "キャンセル"
                    }
                }
                analytics.ct.sendButtonTap(context, screenName, action)

                // 右リンクを押した
                when (mode) {
                    FavoriteMusicListMode.LIST -> {
                        // 編集モードに変更
                        setMode(FavoriteMusicListMode.EDIT)
                    }

                    else -> {
                        // リストモードに変更
                        setMode(FavoriteMusicListMode.LIST)
                    }
                }
            }
        })

        // 並び替えダイアログのリスナー指定
        favoriteSort?.listener = (object : FavoriteSort.OnCloseListener {
            // Runs once the panel's hide animation has finished; only then does the screen return
            // to LIST, which rebuilds the list in the newly chosen order.
            override fun onHidden() {
                favoriteSort?.visibility = View.INVISIBLE
                setMode(FavoriteMusicListMode.LIST)
            }

            // Starts hiding the panel and refreshes the sort label from the saved preference; the
            // switch back to LIST is left to onHidden.
            override fun onClose() {
                favoriteSort?.hideWithAnimation()

                val sortType = appPrefs.getFavoriteSortType()
                sortText?.let {
                    it.text = when (sortType) {
                        MusicManager.FavoriteSortType.PLAY_COUNT -> getString(R.string.favorite_sort_play_count)
                        MusicManager.FavoriteSortType.FAVORITE_HISTORY -> getString(R.string.favorite_sort_favorite_history)
                        MusicManager.FavoriteSortType.NAME -> getString(R.string.favorite_sort_name)
                        else -> getString(R.string.favorite_sort_play_history)
                    }
                }

                val context = context
                val screenName = getScreenName()
                val modal ="モーダル_閉じる"
                val label1 = "並び替え"
                // Mirrors the label mapping above; any other value is logged as the play-order
                // label.
                val label2 = when (sortType) {
                    MusicManager.FavoriteSortType.PLAY_COUNT -> "再生回数順"
                    MusicManager.FavoriteSortType.FAVORITE_HISTORY -> "お気に入り追加順"
                    MusicManager.FavoriteSortType.NAME -> "プレイリスト名順"
                    else -> {
                        // MusicManager.FavoriteSortType.PLAY_HISTORY
                        // それか未定義
                        "再生順"
                    }
                }
                // The closing-modal label is passed as buttonName, "sort" as popupName and the
                // chosen order as label.
                analytics.ct.sendModalButtonTap(context, screenName, modal, label1, label2)
            }
        })

        // 履歴更新の通知を受け取る
        musicManager.uiEvents
            .onEach { event ->
                when (event) {
                    is MusicManager.UiEvent.UpdateHistory -> {
                        // リストを再セット
                        updateListVisibility()
                        // The collector runs only while the view lifecycle is at least STARTED and
                        // stops with the view's scope. On UpdateHistory it rebuilds the list,
                        // which is a no-op outside LIST, then calls resetState; all other events
                        // are ignored.
                        musicManager.resetState()
                    }

                    else -> {
                        // 何もしない
                    }
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Shows the delete confirmation (ActionClickListener 1). Its delete button runs
     * deleteSelectedMusics, which returns to LIST and then closes the dialog.
     */
    private fun showConfirmDialog(button: TextView) {
        ActionClickListener(1, this, button).onClick(button)
    }

    /**
     * Spaces rows apart by giving each row after the first a top offset.
     */
    inner class MusicPlayListItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Position 0 gets 0; position 1 or later gets 4 dp in pixels. A view no longer in the
            // adapter reports -1 and also gets 0.
            val padding =
                if (parent.getChildAdapterPosition(view) > 0) requireContext().dpToPx(LIST_PADDING_DP) else 0
            outRect.top = padding
        }
    }

    /**
     * Selection state lives on each MusicInfo's selected flag rather than in the adapter, so it
     * stays with the item objects in musicList.
     */
    inner class MusicPlayListAdapter(val musicList: List<MusicManager.MusicInfo>) :
        RecyclerView.Adapter<MusicPlayListAdapter.ViewHolder>() {

        /**
         * Flips one item and then recounts the whole list. For example, with 3 items of which 2
         * are selected, selecting the third leaves 0 unselected, sets allSelected and switches the
         * left link to "remove all".
         */
        fun toggleItemSelection(item: MusicManager.MusicInfo, position: Int) {
            item.selected = !item.selected
            notifyItemChanged(position)
            val unselectedCount = musicList.count {
                !it.selected
            }
            allSelected = (unselectedCount == 0)
            if (allSelected) {
                navigationController?.setLinkTextLeft(R.string.favorite_music_list_link_all_remove)
            } else {
                navigationController?.setLinkTextLeft(R.string.favorite_music_list_link_all_select)
            }
            updateSelectButton()
        }

        /**
         * Delete is enabled with the primary colour when any item is selected, and disabled with
         * the disabled colour otherwise, including when the list is empty.
         */
        fun updateSelectButton() {
            val selectedAnyItem = musicList.any {
                it.selected
            }
            deleteButton?.let {
                if (selectedAnyItem) {
                    it.setTextColor(it.resources.getColor(R.color.button_text_color_primary, it.context.theme))
                    it.isEnabled = true
                } else {
                    it.setTextColor(it.resources.getColor(R.color.button_text_color_disabled, it.context.theme))
                    it.isEnabled = false
                }
            }
        }

        override fun getItemCount(): Int {
            return musicList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val music = musicList[position]
            holder.thumbnail.load(music.imageUrl) {
                placeholder(R.drawable.favorite_no_image_music)
            }
            // A null or empty name shows the no-name placeholder string.
            val musicName = if (music.name.isNullOrEmpty()) {
                getString(R.string.favorite_music_list_no_name_text)
            } else {
                music.name
            }
            holder.nameText.text = musicName

            // Reads the mode at bind time, which is why setMode(EDIT) rebinds every row to show
            // the checkboxes.
            val currentMode = mode
            val viewCtl = holder.container
            val checkboxCtl = holder.checkBox
            if (currentMode == FavoriteMusicListMode.EDIT) {
                checkboxCtl.visibility = View.VISIBLE
                checkboxCtl.isChecked = music.selected
                if (music.selected) {
                    viewCtl.setBackgroundResource(R.drawable.style_select_item)
                } else {
                    viewCtl.setBackgroundResource(0)
                }
            } else {
                // Outside EDIT, binding clears the item's selection, so selections never carry
                // over into a later EDIT for rows that were bound again.
                music.selected = false
                checkboxCtl.visibility = View.GONE
                viewCtl.setBackgroundResource(0)
            }
            // The position is captured at bind time; a rebuild replaces the whole adapter instead
            // of moving items, so these captured positions are rebound rather than shifted.
            checkboxCtl.setOnClickListener(AdapterItemClickListener(this, music, position, 0))
            // Reads mode when tapped, not when bound, so the same listener plays in LIST, toggles
            // in EDIT and ignores the tap in SORT.
            viewCtl.setOnClickListener { _ ->
                when (mode) {
                    // Plays the tapped playlist.
                    FavoriteMusicListMode.LIST -> {
                        // 再生を行う
                        music.id?.let { id -> getMainActivity()?.playMusic(id) }
                    }

                    // Toggling also updates the left link text and the delete button, through
                    // toggleItemSelection.
                    FavoriteMusicListMode.EDIT -> {
                        // 押したら選択・解除される
                        toggleItemSelection(music, position)
                    }

                    FavoriteMusicListMode.SORT -> {
                        // 何もしない
                    }
                }
            }
        }

        /**
         * Uses a single row layout, since getItemViewType is not overridden.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layout = R.layout.include_item_favorite_music_vertical
            return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        }

        /**
         * Looks up the four child views once per holder, so binding does no view searches.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val container: ViewGroup = itemView.findViewById(R.id.playlist)
            val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
            val thumbnail: ImageView = itemView.findViewById(R.id.image)
            val nameText: TextView = itemView.findViewById(R.id.name)
        }
    }

}
