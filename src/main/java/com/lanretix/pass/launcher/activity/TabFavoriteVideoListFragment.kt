/*
 * Shows the user's favorite or recently played video records, chosen by the list_type argument, in
 * two modes: LIST only displays rows, while EDIT shows checkboxes, a select-all link and a delete
 * bar. onViewCreated binds the views and navigation callbacks, and onResume and setListMode(LIST)
 * reload records from VideoManager through updateList. Selection lives in each record's selected
 * flag, which the rows, the select-all link and the delete path all read and write, and
 * allSelected mirrors whether every row is selected. Deleting runs from the delete button through
 * the confirm dialog to DeleteConfirmCoroutine, which then returns to LIST so the list is
 * reloaded.
 */
package com.lanretix.pass.launcher.activity

import android.annotation.SuppressLint
import android.app.Dialog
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.ui.FakeNavigationController
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ext.dpToPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only the argument set by newInstance decides which records are listed, and listMode decides how
 * rows are drawn.
 */
class TabFavoriteVideoListFragment : TabBaseFragment() {

    companion object {
        /**
         * The list type is kept in the arguments bundle and read back in onViewCreated; only
         * "favorite" and "history" get a title, records and an empty state, and any other value
         * just hides the list.
         */
        fun newInstance(listType: String): TabFavoriteVideoListFragment {
            val fragment = TabFavoriteVideoListFragment()
            val args = Bundle()
            args.putString(ARG_LIST_TYPE, listType)
            fragment.arguments = args
            return fragment
        }

        private const val ARG_LIST_TYPE = "list_type"
    }

    enum class ListMode {
        LIST,
        EDIT,
    }

    private var listType: String? = null
    /**
     * True when every row in the current adapter is selected; it picks the left link text ("all
     * remove" versus "all select") and is reset to false on returning to LIST and on view
     * destruction.
     */
    private var allSelected: Boolean = false
    private var navigationController: FakeNavigationController? = null
    /**
     * Changed only by setListMode and onDestroyView, so the navigation bar, delete bar and
     * activity chrome stay in step with it.
     */
    var listMode: ListMode = ListMode.LIST
        private set

    private var emptyLayout: LinearLayout? = null
    private var listLayout: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var deleteLayout: FrameLayout? = null
    private var deleteButton: TextView? = null

    /**
     * Always consumes the press: in LIST it pops the child back stack, while in EDIT it only
     * cancels editing and returns to LIST without leaving the screen.
     */
    override fun consumesBackPress(): Boolean {
        when (listMode) {
            ListMode.LIST -> {
                popChildBackStack()
            }
            ListMode.EDIT -> {
                setListMode(ListMode.LIST)
            }
        }
        return true
    }

    /**
     * Reads the navigation title text; with no controller or title, Kotlin's nullable toString
     * gives the text "null".
     */
    override val tabName: String
        get() = navigationController?.title?.text.toString()

    /**
     * Screen name sent with every analytics event of this screen; it is empty for an unknown list
     * type.
     */
    val screenName: String
        get() = when (listType) {
            "favorite" -> "お気に入りの映像作品"
            "history" -> "最近再生した映像作品"
            else -> ""
        }

    /**
     * Always false when opened from a push; otherwise true on tablets, and on phones only while in
     * LIST mode.
     */
    override val isNotFromPush: Boolean
        get() {
            if(isFromPush()) {
                return false
            }
            return AppRepository.isTablet || listMode == ListMode.LIST
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_favorite_video_list, container, false)
    }

    /**
     * EDIT hides the footer and music player and overrides the side bar, so they are restored here
     * in case the view dies mid-edit; the state and view references are then cleared so a
     * recreated view starts in LIST with nothing selected.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        refreshData()

        getMainActivity()?.apply {
            this.setFooterVisibility(View.VISIBLE)
            this.resetSideBar()
            this.setMusicPlayerHidden(false)
        }

        listType = null
        listMode = ListMode.LIST   // 再表示でリストモードに戻る
        allSelected = false
        navigationController = null
        emptyLayout = null
        listLayout = null
        recyclerView = null
        deleteLayout = null
        deleteButton = null
    }

    /**
     * A null activity does not stop the reload; only an existing activity that is not active skips
     * the list update, the link flag reset and the analytics calls.
     */
    override fun onResume() {
        super.onResume()

        val mainActivity = getMainActivity()
        if (mainActivity != null && !mainActivity.appActive) {
            LogUtil.d("onResume: activity is not active")
            return
        }

        updateList()

        if (appPrefs.isOpenedFromLink()) {
            appPrefs.setOpenedFromLink(false)
        }

        analytics.pv.trackScreenView(context, screenName)

        analyticsManager.sendLastAccessedDTime()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogUtil.d("savedInstanceState=$savedInstanceState")

        // listType stays null until this point, so an updateList call before the view exists falls
        // into the branch that only hides the list.
        listType = arguments?.getString(ARG_LIST_TYPE)

        navigationController = view.findViewById(R.id.fake_navigation)
        emptyLayout = view.findViewById(R.id.layout_empty)
        listLayout = view.findViewById(R.id.layout_list)
        recyclerView = view.findViewById(R.id.list)
        // The listener replaces only the bottom padding with the system bar inset and returns the
        // insets unconsumed, so other views still receive them.
        val layout = view.findViewById<FrameLayout>(R.id.layout_delete)
        // 削除ボタン領域の下端にシステムバー分の余白を付ける
        ViewCompat.setOnApplyWindowInsetsListener(layout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBars.bottom)
            insets
        }
        deleteLayout = layout
        deleteButton = view.findViewById(R.id.delete)

        // An unknown list type leaves the navigation bar and empty layout as the layout file
        // defines them.
        when (listType) {
            "favorite" -> {
                navigationController?.setTitle(R.string.favorite_video_list_title_favorite)
                navigationController?.let { c ->
                    c.setTitle(R.string.favorite_video_list_title_favorite)
                    c.setBackVisibility(true)
                    c.hideLinkLeft()
                    c.setLinkTextRight(R.string.favorite_video_list_link_edit)
                }

                emptyLayout?.let {
                    it.findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.favorite_video_list_empty_favorite)
                    it.findViewById<TextView>(R.id.empty_text).setText(R.string.favorite_video_list_empty_text_favorite)
                }
            }
            "history" -> {
                navigationController?.setTitle(R.string.favorite_video_list_title_history)
                navigationController?.let { c ->
                    c.setTitle(R.string.favorite_video_list_title_history)
                    c.setBackVisibility(true)
                    c.hideLinkLeft()
                    c.setLinkTextRight(R.string.favorite_video_list_link_edit)
                }

                emptyLayout?.let {
                    it.findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.favorite_video_list_empty_history)
                    it.findViewById<TextView>(R.id.empty_text).setText(R.string.favorite_video_list_empty_text_history)
                }
            }
        }

        // Adds the 4dp gap above every row except the first.
        recyclerView?.addItemDecoration(VideoPlayListItemDecoration())
        // The delete button starts the confirmation; its enabled state is kept by
        // updateSelectAllButton.
        deleteButton?.let { v ->
            v.setOnClickListener {
                showConfirmDialog(v)
            }
        }
        navigationController?.setListener(object :FakeNavigationController.OnClickListener {
            override fun onBackClick() {
                analytics.ct.trackBackButton(context, screenName)
                popChildBackStack()
            }
            // The analytics label is chosen from the value before the toggle; then every record
            // gets the new flag, all rows are redrawn and the delete button is updated, e.g. with
            // three rows and one selected, a tap selects all three and enables delete.
            override fun onLeftLinkClick() {
                analytics.ct.trackButtonTap(context, screenName, if(allSelected) "すべてを選択解除" else "すべてを選択")
                allSelected = !allSelected
                if (allSelected) {
                    navigationController?.setLinkTextLeft(R.string.favorite_video_list_link_all_remove)
                } else {
                    navigationController?.setLinkTextLeft(R.string.favorite_video_list_link_all_select)
                }
                val adapter = recyclerView?.adapter as VideoPlayListAdapter?
                if (adapter != null) {
                    adapter.dataSet.forEach {
                        it.selected = allSelected
                    }
                    adapter.notifyItemRangeChanged(0, adapter.dataSet.size)
                    adapter.updateSelectAllButton()
                }
            }
            // The right link acts as edit in LIST and as cancel in EDIT, and the tracked label
            // follows the same mode.
            override fun onRightLinkClick() {
                analytics.ct.trackButtonTap(context, screenName, when(listMode) { ListMode.LIST -> "編集" else -> "キャンセル" })
                when (listMode) {
                    ListMode.LIST -> {
                        setListMode(ListMode.EDIT)
                    }
                    else -> {
                        setListMode(ListMode.LIST)
                    }
                }
            }
        })
    }

    /**
     * Shows the delete confirmation (ActionClickListener 2). Its delete button runs
     * DeleteConfirmCoroutine.
     */
    private fun showConfirmDialog(button: TextView) {
        ActionClickListener(2, this, button).onClick(button)
    }

    /**
     * Deletes the selected rows of the shown list, returns to LIST and then closes the dialog.
     */
    suspend fun DeleteConfirmCoroutine(dialog: Dialog) {
        // Without an adapter (for example when the list was empty) the selection is empty and no
        // flag is changed.
        val videoPlayList: List<VideoManager.LocalVideoRecord> =
            (recyclerView?.adapter as VideoPlayListAdapter?)?.dataSet ?: emptyList()
        val selected: List<VideoManager.LocalVideoRecord> = videoPlayList.filter { it.selected }

        // The matching flag is cleared on the selected record objects before they are handed to
        // deleteRecords; an unknown list type changes no flag.
        when(listType) {
            "favorite" -> {
                selected.forEach {
                    it.isFavorite = false
                }
            }
            "history" -> {
                selected.forEach {
                    it.isLastPlayed = false
                }
            }
        }

        // The selection is passed as a new ArrayList built from the filtered list.
        VideoManager.deleteRecords(appPrefs, ArrayList(selected))

        // Posted to the main dispatcher so the views are touched on the main thread whichever
        // dispatcher runs this function; returning to LIST reloads the records, and the dialog is
        // dismissed only after that.
        CoroutineScope(Dispatchers.Main).launch {
            setListMode(ListMode.LIST)
            dialog.dismiss()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setListMode(mode: ListMode) {
        listMode = mode

        when (mode) {
            ListMode.LIST -> {
                refreshData()
                getMainActivity()?.let {
                    it.setFooterVisibility(View.VISIBLE)
                    it.resetSideBar()
                    it.setMusicPlayerHidden(false)
                }
                allSelected = false
                navigationController?.let { c ->
                    c.setBackVisibility(true)
                    c.hideLinkLeft()
                    c.setLinkTextRight(R.string.favorite_video_list_link_edit)
                }
                deleteLayout?.visibility = View.GONE
                updateList()
            }
            ListMode.EDIT -> {
                refreshData()
                getMainActivity()?.let {
                    it.setFooterVisibility(View.GONE)
                    // In EDIT the side bar's over-gray listener always returns false.
                    it.setSideBarOverGrayListener { false }
                    it.setMusicPlayerHidden(true)
                }
                navigationController?.let { c ->
                    c.setBackVisibility(false)
                    c.setLinkTextLeft(R.string.favorite_video_list_link_all_select)
                    c.setLinkTextRight(R.string.favorite_video_list_link_cancel)
                }
                deleteLayout?.visibility = View.VISIBLE

                val adapter = recyclerView?.adapter as VideoPlayListAdapter?
                adapter?.let {
                    it.notifyDataSetChanged()
                    it.updateSelectAllButton()
                }
            }
        }
    }

    /**
     * Returns early in EDIT so a reload cannot replace the adapter and drop the user's current
     * selection.
     */
    private fun updateList() {
        if (listMode != ListMode.LIST) {
            return
        }

        when (listType) {
            "favorite" -> {
                // Favorites use the FAVORITE_HISTORY sort, while history below uses LAST_PLAY.
                val videoPlayList = VideoManager.getFavoriteRecordsSorted(appPrefs, VideoManager.VideoSortType.FAVORITE_HISTORY)

                emptyLayout?.visibility = if (videoPlayList.isEmpty()) View.VISIBLE else View.GONE
                listLayout?.visibility = if (videoPlayList.isEmpty()) View.GONE else View.VISIBLE

                if (videoPlayList.isEmpty()) {
                    // With no records the edit link is hidden, since there is nothing to select.
                    navigationController?.let { it.rightLink.visibility = View.GONE }
                } else {
                    navigationController?.setLinkTextRight(R.string.favorite_video_list_link_edit)
                }

                // An empty result leaves the previous adapter attached; only the visibility switch
                // above hides it.
                recyclerView?.let { list ->
                    if (videoPlayList.isNotEmpty()) {
                        list.layoutManager = LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.VERTICAL }
                        // A new adapter is built on each reload, wrapping the freshly fetched
                        // records.
                        list.adapter = VideoPlayListAdapter(videoPlayList)
                    }
                }
            }
            "history" -> {
                val videoPlayList = VideoManager.getHistoryRecordsSorted(appPrefs, VideoManager.VideoSortType.LAST_PLAY)

                emptyLayout?.visibility = if (videoPlayList.isEmpty()) View.VISIBLE else View.GONE
                listLayout?.visibility = if (videoPlayList.isEmpty()) View.GONE else View.VISIBLE

                if (videoPlayList.isEmpty()) {
                    navigationController?.let { it.rightLink.visibility = View.GONE }
                } else {
                    navigationController?.setLinkTextRight(R.string.favorite_video_list_link_edit)
                }

                recyclerView?.let { list ->
                    if (videoPlayList.isNotEmpty()) {
                        list.layoutManager = LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.VERTICAL }
                        list.adapter = VideoPlayListAdapter(videoPlayList)
                    }
                }
            }
            else -> {
                // The empty layout's visibility is not changed here.
                listLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * dataSet holds the record objects themselves, so selection written here is what
     * DeleteConfirmCoroutine filters on.
     */
    inner class VideoPlayListAdapter(val dataSet: List<VideoManager.LocalVideoRecord>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val playlistLayout: ViewGroup = view.findViewById(R.id.playlist)
            val checkBox: CheckBox = view.findViewById(R.id.checkbox)
            val thumbnail: ImageView = view.findViewById(R.id.image)
            val nameText: TextView = view.findViewById(R.id.name)
            val nameSubText: TextView = view.findViewById(R.id.name_sub)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.include_item_favorite_video_vertical, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only creates this ViewHolder type.
            val viewHolder = holder as ViewHolder
            val playlistInfo = dataSet[position]

            // サムネイルの画像設定
            val imageLoader: ImageLoader = Coil.imageLoader(viewHolder.thumbnail.context)
            // Coil loads imageUrl into the thumbnail and shows the no-image drawable when loading
            // fails.
            val imageRequest = ImageRequest.Builder(viewHolder.thumbnail.context)
                .apply {
                    data(playlistInfo.imageUrl)
                    target(viewHolder.thumbnail)
                    error(R.drawable.favorite_no_image_video)
                }
            imageLoader.enqueue(imageRequest.build())

            with(viewHolder) {
                // 作品名と話数名称、サブタイトルの設定
                playlistInfo.seriesName?.let { seriesName ->
                    nameText.text = playlistInfo.subtitle
                    nameSubText.text = seriesName
                    nameSubText.visibility = View.VISIBLE
                } ?: run {
                    nameText.text = playlistInfo.contentName
                    nameSubText.visibility = View.GONE
                }

                // Fallback when the chosen text is null or empty, e.g. a series record with no
                // subtitle.
                if (nameText.text.isNullOrEmpty()) {
                    nameText.text = getString(R.string.favorite_video_list_no_name_text)
                }

                // チェックボックス
                val listMode = listMode
                val layout = playlistLayout
                val checkBox = checkBox
                // In EDIT the checkbox and highlight follow the record's selected flag.
                if (listMode == ListMode.EDIT) {
                    checkBox.visibility = View.VISIBLE
                    checkBox.isChecked = playlistInfo.selected
                    if (playlistInfo.selected) {
                        layout.setBackgroundResource(R.drawable.style_select_item)
                    } else {
                        layout.setBackgroundResource(0)
                    }
                } else {
                    // Binding in LIST clears the flag, so any selection left after EDIT is dropped
                    // as rows are redrawn.
                    playlistInfo.selected = false
                    checkBox.visibility = View.GONE
                    layout.setBackgroundResource(0)
                }

                // Both listeners capture the record and the position at bind time.
                checkBox.setOnClickListener(AdapterItemClickListener(this@VideoPlayListAdapter, playlistInfo, position, 1))

                layout.setOnClickListener(
                    FavoriteVideoItemClickListener(this@TabFavoriteVideoListFragment, this@VideoPlayListAdapter, playlistInfo, position)
                )
            }
        }

        override fun getItemCount(): Int {
            return dataSet.size
        }

        /**
         * Flips one record, redraws its row and recomputes allSelected, which is true only when no
         * record is unselected: with three records, two selected, selecting the third makes it
         * true and the left link switches to "all remove".
         */
        fun toggleItemSelection(record: VideoManager.LocalVideoRecord, position: Int) {
            record.selected = !record.selected
            notifyItemChanged(position)

            val listAllSelected = dataSet.count { !it.selected } == 0
            allSelected = listAllSelected
            if (allSelected) {
                navigationController?.setLinkTextLeft(R.string.favorite_video_list_link_all_remove)
            } else {
                navigationController?.setLinkTextLeft(R.string.favorite_video_list_link_all_select)
            }

            updateSelectAllButton()
        }

        /**
         * The delete button is enabled only when at least one record is selected, and its text
         * color follows that state using the current theme.
         */
        fun updateSelectAllButton() {
            val dataSet: List<VideoManager.LocalVideoRecord> = dataSet
            val selectedItemCount = dataSet.count { it.selected }
            if (selectedItemCount == 0) {
                deleteButton?.let {
                    it.setTextColor(it.resources.getColor(R.color.button_text_color_disabled, it.context.theme))
                    it.isEnabled = false
                }
            } else {
                deleteButton?.let {
                    it.setTextColor(it.resources.getColor(R.color.button_text_color_primary, it.context.theme))
                    it.isEnabled = true
                }
            }
        }
    }

    /**
     * Each instance of the fragment builds its own tracker.
     */
    val analytics = Analytics()
    class Analytics {
        val pv = Pv()
        val ct = Ct()

        class Pv {
            // A null context drops the screen view event.
            fun trackScreenView(context: Context?, screenName: String) {
                if (context != null) {
                    sendScreenView(context, screenName)
                }
            }

            companion object {
                fun sendScreenView(context: Context, screenName: String) {
                    AnalyticsComponent.getInstance(context).firebaseEvent.pv.onScreenView(screenName)
                }
            }
        }

        class Ct {
            /**
             * A null context drops the tap event.
             */
            fun trackButtonTap(context: Context?, screenName: String, buttonName: String) {
                if (context == null) {
                    return
                }
                sendButtonTap(context, screenName, buttonName)
            }

            /**
             * The context is passed on as it is, even when null.
             */
            fun trackBackButton(context: Context?, screenName: String) {
                AnalyticsComponent.sendBackButtonEvent(context, screenName)
            }

            companion object {
                fun sendButtonTap(context: Context, screenName: String, buttonName: String) {
                    AnalyticsComponent.getInstance(context).firebaseEvent.favoriteVideoList.onButtonTap(screenName, buttonName)
                }
            }
        }
    }

    inner class VideoPlayListItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // RecyclerView gives NO_POSITION (-1) for a view being removed, so such a view gets no
            // top gap, as does position 0.
            val position = parent.getChildAdapterPosition(view)

            outRect.top = if (position > 0) {
                requireContext().dpToPx(4)
            } else {
                0
            }
        }

    }

}
