/*
 * Shows either the favorite or the recently played music list as a fragment, chosen by the
 * "list_type" argument, and switches it between three modes: plain list, edit (multi-select and
 * delete) and sort panel. setMode is the single switch point: it sets the mode field, reshapes the
 * host activity chrome and navigation links, and in LIST mode reloads the list through
 * updateListView. The adapter's items carry a mutable isSelected flag that row clicks, the
 * select-all link and the delete button all read, while allSelected mirrors whether every row is
 * checked. Music history updates arrive as a flow collected only while the view is started, and
 * every view field is cleared in onDestroyView.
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
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.favorite.FavoriteSort
import com.lanretix.pass.launcher.ui.FakeNavigationController
import com.lanretix.pass.launcher.x.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ext.ContextExt
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class TabFavoriteMusicListFragment : Hilt_TabFavoriteMusicListFragment() {

    companion object {

        /**
         * The type string is stored in the arguments bundle and read back in onViewCreated, so it
         * survives fragment recreation; "favorite" and "history" get their own layouts and any
         * other value hides the list.
         */
        fun newInstance(listType: String): TabFavoriteMusicListFragment {
            return TabFavoriteMusicListFragment().also { f ->
                f.arguments = Bundle().apply {
                    putString("list_type", listType)
                }
            }
        }
    }

    /**
     * Groups the screen-view and button-tap analytics calls; each call that needs a context drops
     * the event when the context is null.
     */
    class Analytics {
        val pageView: Pv = Pv()
        val buttonEvents: Ct = Ct()

        class Pv {
            fun onScreenView(context: Context?, screenName: String) {
                if (context != null) {
                    pvEvent(context).onScreenView(screenName)
                }
            }

            companion object {
                private fun pvEvent(context: Context) =
                    AnalyticsComponent.getInstance(context).firebaseEvent.pv
            }
        }

        class Ct {
            /**
             * Unlike the other senders, this passes a possibly null context straight through
             * instead of checking it here.
             */
            fun onBackButton(context: Context?, screenName: String) {
                AnalyticsComponent.sendBackButtonEvent(context, screenName)
            }

            fun onButtonTap(context: Context?, screenName: String, buttonName: String) {
                if (context != null) {
                    favoriteMusicListEvent(context).onButtonTap(screenName, buttonName, null)
                }
            }

            fun onModalButtonTap(
                context: Context?,
                screenName: String,
                buttonName: String,
                popupName: String,
                sortName: String
            ) {
                if (context != null) {
                    favoriteMusicListEvent(context).onModalButtonTap(screenName, buttonName, popupName, sortName)
                }
            }

            companion object {
                private fun favoriteMusicListEvent(context: Context) =
                    AnalyticsComponent.getInstance(context).firebaseEvent.favoriteMusicList
            }
        }
    }

    private var navigationController: FakeNavigationController? = null
    private var sortPanel: FavoriteSort? = null
    private var sortLayout: LinearLayout? = null
    private var sortText: TextView? = null
    private var emptyLayout: LinearLayout? = null
    private var listLayout: NestedScrollView? = null
    /**
     * Left non-private, so code outside this class can reach the list and its adapter.
     */
    var recyclerView: RecyclerView? = null
    private var deleteLayout: FrameLayout? = null
    private var deleteButton: TextView? = null
    private var listType: String? = null

    /**
     * Read by the adapter while binding rows, so it must be set before any rebind that should
     * reflect the new mode.
     */
    private var mode: FavoriteMusicListMode = FavoriteMusicListMode.LIST
    /**
     * True when every row in the current adapter is checked; it picks the select-all or
     * deselect-all link text and the analytics label.
     */
    private var allSelected = false
    private val analytics = Analytics()

    override fun getScreenTitle(): String {
        return navigationController?.title?.text.toString()
    }

    /**
     * Navigation is refused while busy, always allowed on tablets, and otherwise allowed only in
     * LIST mode, so edit and sort states cannot be left by navigating away on phones.
     */
    override fun isNavigationEnabled(): Boolean {
        if (isBusy()) {
            return false
        }
        if (AppRepository.isTablet()) {
            return true
        }
        return mode == FavoriteMusicListMode.LIST
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_favorite_music_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        listType = arguments?.getString("list_type")
        navigationController = view.findViewById(R.id.fake_navigation)
        sortPanel = view.findViewById(R.id.favorite_sort)
        sortLayout = view.findViewById(R.id.layout_sort)
        sortText = view.findViewById(R.id.sort)
        emptyLayout = view.findViewById(R.id.layout_empty)
        listLayout = view.findViewById(R.id.layout_list)
        recyclerView = view.findViewById(R.id.list)
        deleteLayout = view.findViewById<FrameLayout>(R.id.layout_delete)
            .also { v ->
                ViewCompat.setOnApplyWindowInsetsListener(v, WindowInsetsListener(5))
            }
        deleteButton = view.findViewById(R.id.delete)

        // Configures header, sort row and empty-state artwork per list type; only the favorite
        // list gets the sort row and the edit link.
        when (listType) {
            "favorite" -> {
                sortLayout?.visibility = View.VISIBLE
                navigationController?.run {
                    setTitle(R.string.favorite_music_list_title_favorite)
                    setBackVisibility(true)
                    reset()
                    setLinkTextRight(R.string.favorite_music_list_link_edit)
                }
                emptyLayout?.run {
                    findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.favorite_music_list_empty)
                    findViewById<TextView>(R.id.empty_text).setText(R.string.favorite_music_list_empty_text)
                }
            }
            "history" -> {
                sortLayout?.visibility = View.GONE
                navigationController?.run {
                    setTitle(R.string.favorite_music_list_title_history)
                    setTitle(R.string.favorite_music_list_title_history)
                    setBackVisibility(true)
                    reset()
                    rightLinkView.visibility = View.GONE
                }
                emptyLayout?.run {
                    findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.favorite_music_list_empty_history)
                    findViewById<TextView>(R.id.empty_text).setText(R.string.favorite_music_list_empty_text_history)
                }
            }
            else -> {
                sortLayout?.visibility = View.GONE
            }
        }

        // Any sort type other than the three named ones is labelled as play-history order;
        // clicking the label opens the sort panel.
        sortText?.run {
            val sortType = musicPrefs.getSortType()
            text = when(sortType) {
                FavoriteSort.FavoriteSortType.PLAY_COUNT -> getString(R.string.favorite_sort_play_count)
                FavoriteSort.FavoriteSortType.FAVORITE_HISTORY -> getString(R.string.favorite_sort_favorite_history)
                FavoriteSort.FavoriteSortType.NAME -> getString(R.string.favorite_sort_name)
                else -> getString(R.string.favorite_sort_play_history)
            }
            setOnClickListener {
                setMode(FavoriteMusicListMode.SORT)
            }
        }
        recyclerView?.run {
            addItemDecoration(MusicPlayListItemDecoration())
        }
        deleteButton?.setOnClickListener { button ->
            showConfirmDialog(button)
        }
        navigationController?.setListener(object : FakeNavigationController.OnClickListener {
            override fun onBack() {
                analytics.buttonEvents.run {
                    // The back event is logged before leaving the screen.
                    onBackButton(context, getListTitle())
                    goBack()
                }
            }

            override fun onEdit() {
                analytics.buttonEvents.run {
                    // The analytics label is picked from the mode before it changes, so tapping in
                    // LIST mode logs the edit label and then enters EDIT.
                    onButtonTap(
                        context,
                        getListTitle(),
                        if (mode == FavoriteMusicListMode.LIST) "編集" else "キャンセル"
                    )
                    when (mode) {
                        FavoriteMusicListMode.LIST -> setMode(FavoriteMusicListMode.EDIT)
                        else -> setMode(FavoriteMusicListMode.LIST)
                    }
                }
            }

            override fun onSelectAll() {
                analytics.buttonEvents.run {
                    onButtonTap(
                        context,
                        getListTitle(),
                        if (allSelected) "すべてを選択解除" else "すべてを選択"
                    )
                    // Flips the flag first and then applies it to every row, so each tap either
                    // checks all rows or clears all of them, whatever the individual states were.
                    allSelected = !allSelected
                    if (allSelected) {
                        navigationController?.setLinkTextLeft(R.string.favorite_music_list_link_all_remove)
                    } else {
                        navigationController?.setLinkTextLeft(R.string.favorite_music_list_link_all_select)
                    }
                    (recyclerView?.adapter as? MusicPlayListAdapter)?.run {
                        dataSet.forEach { it.isSelected = allSelected }
                        // Rebinds every row so checkboxes and highlight backgrounds follow the new
                        // flags, then re-evaluates whether delete is enabled.
                        notifyItemRangeChanged(0, dataSet.size)
                        updateDeleteButton()
                    }
                }
            }
        })
        sortPanel?.setListener(object : FavoriteSort.OnCloseListener {
            override fun onClose() {
                sortPanel?.hide()
                // The sort type is re-read after the panel closes so both the label and the logged
                // sort name reflect the new choice.
                val sortType = musicPrefs.getSortType()
                sortText?.text = when(sortType) {
                    FavoriteSort.FavoriteSortType.PLAY_COUNT -> getString(R.string.favorite_sort_play_count)
                    FavoriteSort.FavoriteSortType.FAVORITE_HISTORY -> getString(R.string.favorite_sort_favorite_history)
                    FavoriteSort.FavoriteSortType.NAME -> getString(R.string.favorite_sort_name)
                    else -> getString(R.string.favorite_sort_play_history)
                }
                analytics.buttonEvents.run {
                    onModalButtonTap(
                        context,
                        getListTitle(),
                        "モーダル_閉じる",
                        "並び替え",
                        when (sortType) {
                            FavoriteSort.FavoriteSortType.PLAY_COUNT -> "再生回数順"
                            FavoriteSort.FavoriteSortType.FAVORITE_HISTORY -> "お気に入り追加順"
                            FavoriteSort.FavoriteSortType.NAME -> "プレイリスト名順"
                            else -> "再生順"
                        }
                    )
                }
            }

            // Returning to LIST mode here reloads the list, so a changed sort order takes effect
            // when the panel is dismissed.
            override fun onDismiss() {
                sortPanel?.visibility = View.INVISIBLE
                setMode(FavoriteMusicListMode.LIST)
            }
        })
        // Events are handled only while the view lifecycle is at least STARTED; on a history
        // update the list is reloaded and the manager is told the update was consumed.
        musicManager.uiEvents.onEach { event ->
            when (event) {
                is MusicManager.UiEvent.UpdateHistory -> {
                    updateListView()
                    musicManager.onHistoryUpdated()
                }
                else -> {}
            }
        }.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Refresh is skipped while the host activity exists but is not ready; when there is no host
     * activity the refresh still runs.
     */
    override fun onResume() {
        super.onResume()
        val activity = mainActivity
        if (activity != null && !activity.isReady) {
            return
        }
        updateListView()
        // The sort-changed flag is cleared because the list was just reloaded with the current
        // order.
        if (musicPrefs.isSortChanged()) {
            musicPrefs.setSortChanged(false)
        }
        analytics.pageView.run {
            onScreenView(context, getListTitle())
        }
        appRepository.sendLastAccessedDTime()
    }

    /**
     * Restores the activity chrome that EDIT or SORT mode may have changed, then clears view
     * references and resets mode and selection so a recreated view starts fresh in LIST mode.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        resetActivityState()
        mainActivity?.run {
            setBottomNavVisibility(View.VISIBLE)
            resetToolbar()
            setDrawerEnabled(false)
        }
        listType = null
        mode = FavoriteMusicListMode.LIST
        allSelected = false
        navigationController = null
        sortPanel = null
        sortLayout = null
        sortText = null
        emptyLayout = null
        listLayout = null
        recyclerView = null
        deleteLayout = null
        deleteButton = null
    }

    /**
     * Back is always consumed: in LIST it leaves the screen, in EDIT it returns to LIST, and in
     * SORT it only hides the sort panel.
     */
    override fun onBackPressed(): Boolean {
        when (mode) {
            FavoriteMusicListMode.LIST -> goBack()
            FavoriteMusicListMode.EDIT -> setMode(FavoriteMusicListMode.LIST)
            FavoriteMusicListMode.SORT -> sortPanel?.hide()
        }
        return true
    }

    /**
     * Returns the fixed screen name used for every analytics event, or an empty string for an
     * unknown list type.
     */
    private fun getListTitle(): String {
        return when (listType) {
            "favorite" -> "お気に入りのプレイリスト"
            "history" -> "最近再生したプレイリスト"
            else -> ""
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMode(mode: FavoriteMusicListMode) {
        this@TabFavoriteMusicListFragment.mode = mode
        when (mode) {
            FavoriteMusicListMode.LIST -> {
                // LIST mode restores the bottom navigation and toolbar, clears allSelected and
                // hides the delete bar; updateListView then rebuilds the adapter, and its binding
                // in non-EDIT mode clears stale isSelected flags.
                resetActivityState()
                mainActivity?.run {
                    setBottomNavVisibility(View.VISIBLE)
                    resetToolbar()
                    setDrawerEnabled(false)
                }
                allSelected = false
                navigationController?.run {
                    setBackVisibility(true)
                    reset()
                    setLinkTextRight(R.string.favorite_music_list_link_edit)
                }
                sortLayout?.visibility = View.VISIBLE
                deleteLayout?.visibility = View.GONE
                updateListView()
            }
            // EDIT mode hides the bottom navigation, replaces back with the select-all link and
            // cancel, and rebinds all rows so checkboxes appear; the delete button starts disabled
            // unless something is already selected.
            FavoriteMusicListMode.EDIT -> {
                resetActivityState()
                mainActivity?.run {
                    setBottomNavVisibility(View.GONE)
                    setWindowInsetsListener(WindowInsetsListener(6))
                    setDrawerEnabled(true)
                }
                navigationController?.run {
                    setBackVisibility(false)
                    setLinkTextLeft(R.string.favorite_music_list_link_all_select)
                    setLinkTextRight(R.string.favorite_music_list_link_cancel)
                }
                sortLayout?.visibility = View.GONE
                deleteLayout?.visibility = View.VISIBLE
                (recyclerView?.adapter as? MusicPlayListAdapter)?.run {
                    notifyDataSetChanged()
                    updateDeleteButton()
                }
            }
            // SORT mode only changes activity chrome and shows the panel; the list and its links
            // are left as they were.
            FavoriteMusicListMode.SORT -> {
                resetActivityState()
                mainActivity?.run {
                    setBottomNavVisibility(View.GONE)
                    setWindowInsetsListener(WindowInsetsListener(6))
                    setDrawerEnabled(true)
                }
                sortPanel?.run {
                    visibility = View.VISIBLE
                    show()
                }
            }
        }
    }

    /**
     * Does nothing outside LIST mode, so history updates or resume during edit or sort do not
     * replace the adapter and lose selections.
     */
    private fun updateListView() {
        if (mode != FavoriteMusicListMode.LIST) {
            return
        }
        when (listType) {
            "favorite" -> musicManager.getFavoriteMusicList().let { list ->
                emptyLayout?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                sortLayout?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                listLayout?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                // With an empty favorite list the edit link is hidden, since there is nothing to
                // edit.
                if (list.isEmpty()) {
                    navigationController?.rightLinkView?.visibility = View.GONE
                } else {
                    navigationController?.run {
                        setLinkTextRight(R.string.favorite_music_list_link_edit)
                    }
                }
                recyclerView?.apply {
                    // On an empty list the existing adapter, if any, is left attached; only the
                    // empty layout is shown over it.
                    if (list.isEmpty()) {
                        return@apply
                    }
                    layoutManager = LinearLayoutManager(requireContext()).also { manager ->
                        manager.orientation = LinearLayoutManager.VERTICAL
                    }
                    // A new adapter is created on every refresh, so selection state lives only as
                    // long as this adapter's items.
                    adapter = MusicPlayListAdapter(list)
                }
            }
            "history" -> musicManager.getHistoryMusicList().let { list ->
                emptyLayout?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                listLayout?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                recyclerView?.apply {
                    if (list.isEmpty()) {
                        return@apply
                    }
                    layoutManager = LinearLayoutManager(requireContext()).also { manager ->
                        manager.orientation = LinearLayoutManager.VERTICAL
                    }
                    adapter = MusicPlayListAdapter(list)
                }
            }
            else -> {
                listLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Binds MusicInfo items to rows and owns the selection logic; selection is stored on the items
     * themselves through isSelected.
     */
    inner class MusicPlayListAdapter(val dataSet: List<MusicManager.MusicInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val itemLayout: ViewGroup = view.findViewById(R.id.playlist)
            val checkBox: CheckBox = view.findViewById(R.id.checkbox)
            val thumbnail: ImageView = view.findViewById(R.id.image)
            val nameText: TextView = view.findViewById(R.id.name)
        }

        override fun getItemCount(): Int {
            return dataSet.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ViewHolder
            val music = dataSet[position]
            viewHolder.thumbnail.load(music.thumbnailUrl) {
                placeholder(R.drawable.favorite_no_image_music)
            }
            viewHolder.nameText.text = if (music.name.isNullOrEmpty()) {
                getString(R.string.favorite_music_list_no_name_text)
            } else {
                music.name
            }
            // In EDIT mode the checkbox and highlight follow isSelected; in any other mode binding
            // clears isSelected, so leaving edit and rebinding discards selections.
            if (mode == FavoriteMusicListMode.EDIT) {
                viewHolder.checkBox.visibility = View.VISIBLE
                val checked = music.isSelected
                viewHolder.checkBox.isChecked = checked
                if (checked) {
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.style_select_item)
                } else {
                    viewHolder.itemLayout.setBackgroundResource(0)
                }
            } else {
                music.isSelected = false
                viewHolder.checkBox.visibility = View.GONE
                viewHolder.itemLayout.setBackgroundResource(0)
            }
            // The checkbox toggles whenever clicked; the row itself toggles only in EDIT mode, and
            // outside EDIT the checkbox is hidden anyway.
            viewHolder.checkBox.setOnClickListener {
                toggleItemSelection(music, position)
            }
            viewHolder.itemLayout.setOnClickListener {
                if (mode == FavoriteMusicListMode.EDIT) {
                    toggleItemSelection(music, position)
                }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.include_item_favorite_music_vertical, viewGroup, false)
            return ViewHolder(view)
        }

        /**
         * After one toggle, allSelected is recomputed from all items: with 3 rows and 2 already
         * checked, checking the third leaves no unchecked rows, so allSelected becomes true and
         * the left link switches to deselect-all.
         */
        private fun toggleItemSelection(music: MusicManager.MusicInfo, position: Int) {
            music.isSelected = !music.isSelected
            notifyItemChanged(position)
            val notSelectedItems = dataSet.filter { !it.isSelected }
            allSelected = notSelectedItems.isEmpty()
            if (allSelected) {
                navigationController?.run {
                    setLinkTextLeft(R.string.favorite_music_list_link_all_remove)
                }
            } else {
                navigationController?.run {
                    setLinkTextLeft(R.string.favorite_music_list_link_all_select)
                }
            }
            updateDeleteButton()
        }

        /**
         * The delete button is enabled only while at least one item is selected, and its text
         * colour follows that state.
         */
        fun updateDeleteButton() {
            val selectedItems = dataSet.filter { it.isSelected }
            if (selectedItems.isEmpty()) {
                deleteButton?.run {
                    setTextColor(resources.getColor(R.color.button_text_color_disabled, context.theme))
                    isEnabled = false
                }
            } else {
                deleteButton?.run {
                    setTextColor(resources.getColor(R.color.button_text_color_primary, context.theme))
                    isEnabled = true
                }
            }
        }
    }

    /**
     * Adds 4dp above every row except the first; a view with no adapter position gets -1 from
     * getChildAdapterPosition and so also gets no offset.
     */
    inner class MusicPlayListItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = if (parent.getChildAdapterPosition(view) > 0) {
                ContextExt.dpToPx(requireContext(), 4)
            } else {
                0
            }
        }
    }

    /**
     * LIST shows the plain list, EDIT adds checkboxes and the delete bar, SORT shows the sort
     * panel over the list.
     */
    enum class FavoriteMusicListMode {
        LIST,
        EDIT,
        SORT
    }
}
