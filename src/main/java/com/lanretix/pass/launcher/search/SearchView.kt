/*
 * Implements a search overlay: an EditText whose edits start suggestion requests, above a
 * RecyclerView that shows a category row, the top soaring word with an expandable ranked list, and
 * stored history while the field is blank. Submitting the field or tapping a row trims the
 * keyword, moves it to the front of the stored history (at most 10 entries), builds a search URL
 * and hands it to the host's Listener. SearchAdapter and SoaringWordsSectionAdapter only draw
 * rows; taps and touches come back through their Listener interfaces to this view's onItemClick,
 * onHistoryRemoved and keyboard handling. State shared across these paths is keyword, which the
 * text watcher keeps in step with the field, and tracerId, which ties suggestion requests to later
 * selection reports.
 */
package com.lanretix.pass.launcher.search

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.auth.toPersonaLineType
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.di.findActivity
import com.lanretix.smartpass.ext.dpToPx
import com.lanretix.smartpass.ui.ext.toDisplayText
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@SuppressLint("NonConstantResourceId")
@AndroidEntryPoint
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Hilt_SearchView(context, attrs) {

    /**
     * Store of past keywords: getItems() gives the saved list, which submitSearch writes newest
     * first, and its preferences take the whole list back as one JSON array.
     */
    @Inject lateinit var mHistoryManager: HistoryManager

    /**
     * Only read by open(), to pick the bottom padding of the finish area.
     */
    @Inject lateinit var musicManager: MusicManager

    @Inject lateinit var analyticsManager: AnalyticsManager

    /**
     * Looked up while the view is constructed, and the !! makes construction throw if the service
     * is missing. It hides the keyboard on close, submit, scroll and list touches.
     */
    internal val inputMethodManager: InputMethodManager =
        context.getSystemService(InputMethodManager::class.java)!!

    private val editKeywordView: View
    internal val editKeyword: EditText
    internal val additionalArea: View
    internal val searchList: RecyclerView
    private val buttonClear: View

    /**
     * Raw, untrimmed text last seen by the text watcher. It suppresses duplicate change events,
     * and submitSearch and the soaring-word callback read it.
     */
    private var keyword: String? = null

    /**
     * Sent with each suggestion request and each suggestion-selection report, so a selection can
     * be matched to the request that produced it.
     */
    internal var tracerId = "0"

    /**
     * The same list instance is handed to each SearchAdapter, so any change made here must be
     * followed by a notify call on that adapter.
     */
    val searchItems = ArrayList<SearchItem>()

    @Inject lateinit var searchViewHelper: SearchViewHelper

    @Inject lateinit var jackComponent: JackComponent

    internal fun setText(text: String?) {
        editKeyword.setText(text)
    }

    /**
     * The text is left in the field; only open() clears it. The listener hears false on every
     * call, even if the overlay was already hidden.
     */
    fun close() {
        val token = editKeyword.windowToken
        inputMethodManager.hideSoftInputFromWindow(token, 0)
        additionalArea.visibility = GONE
        buttonClear.visibility = GONE
        listener?.onVisibilityChanged(false)
        defaultSource = true
        if (dismissPending) {
            dismissPending = false
        }
    }

    /**
     * Reads storage on every call; null entries become empty-string rows rather than being
     * dropped.
     */
    private fun getHistoryItems(): ArrayList<SearchItem> {
        val history = mHistoryManager.getItems()
        return ArrayList(history.map { SearchItem.History(it ?: "") })
    }

    /**
     * Rebuilds the default list in a fixed order: category row, top soaring word (only if any
     * exist), then history header and rows (only if history is non-empty). Example: 3 soaring
     * words and 2 history entries give [CategoryTop, SoaringWordTop, HistoryTop, History,
     * History]. A new adapter is made each time, so the accordion starts collapsed again.
     */
    internal fun makeSearchWordsAdapter(categorySoaringWords: ArrayList<SearchItem.SoaringWord>) {
        val searchList = searchList
        val recommendWord = categorySoaringWords.firstOrNull()
        searchItems.clear()
        searchItems.add(SearchItem.CategoryTop)
        if (recommendWord != null) {
            val recItem = SearchItem.SoaringWordTop(recommendWord.soaringWord)
            searchItems.add(recItem)
        }
        if (getHistoryItems().isNotEmpty()) {
            searchItems.add(SearchItem.HistoryTop)
            searchItems.addAll(getHistoryItems())
        }
        val adapter = SearchAdapter(
            context,
            searchItems,
            categorySoaringWords,
            object : SearchAdapter.Listener {

                override fun onItemClick(target: SearchItem, position: Int) {
                    this@SearchView.onItemClick(target, position)
                }

                // Only down and move events hide the keyboard, so starting a tap or a scroll on
                // the list dismisses it, while up and cancel events are ignored.
                override fun onTouch(event: MotionEvent) {
                    if (event.action != MotionEvent.ACTION_DOWN &&
                        event.action != MotionEvent.ACTION_MOVE) {
                        return
                    }

                    inputMethodManager.hideSoftInputFromWindow(
                        editKeyword.windowToken,
                        0
                    )
                }

                // Removes the word from storage first and then from the shown list. The position
                // is the one the row had when it was last bound.
                override fun onHistoryRemoved(target: SearchItem, position: Int, adapter: SearchAdapter) {
                    val word = target.word
                    val items = mHistoryManager.getItems().toMutableList()
                    items.remove(word)

                    val json = Gson().toJson(items)
                    mHistoryManager.preferences.setPreviousPage(json)
                    searchItems.removeAt(position)

                    // This is the list size once only headers are left: CategoryTop and
                    // HistoryTop, plus SoaringWordTop when soaring words exist. Hitting it means
                    // the last history row was just removed, and position - 1 is then the history
                    // header. Example: [CategoryTop, SoaringWordTop, HistoryTop, History] minus
                    // index 3 leaves size 3, so index 2 is removed too.
                    val top = if (categorySoaringWords.isEmpty()) 2 else 3
                    if (searchItems.size == top) {
                        searchItems.removeAt(position - 1)
                        adapter.notifyItemRemoved(position - 1)
                    }
                    adapter.notifyItemRemoved(position)
                    // Rebinding every row gives the click listeners fresh positions, because they
                    // captured their positions at bind time and those have now shifted.
                    adapter.notifyDataSetChanged()
                }

                // Logs the tap with the current screenName, lets the host handle the category,
                // then closes the overlay.
                override fun onCategoryClick(categoryType: CategoryType) {
                    context?.let {
                        Analytics.getSearchEvent(it).onSearchModalTap(
                            screenName,
                            FirebaseAnalyticsEventComponent.SearchModalTapType.FavoriteCategory,
                            categoryType.toDisplayText(),
                            null,
                        )
                    }
                    val listener = listener
                    listener?.onCategoryTapped(categoryType)
                    close()
                }

                override fun onAccordionToggled(expanded: Boolean) {
                    val context = context ?: return
                    Analytics.getSearchEvent(context).onAccordionTapSoaringWord(screenName, expanded)
                }
            },
        )
        searchList.adapter = adapter
        searchList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * interact says whether to show the clear button once words arrive. Init passes false; the
     * text watcher passes true when the field becomes empty.
     */
    internal fun fetchSoaringWords(interact: Boolean) {
        // The fetch runs in the view's scope, which is cancelled when the view is detached. A
        // failure goes to SearchErrorHandler, which shows the list without soaring words.
        SearchViewHelper.getOrCreateCoroutineScope(this).launch {
            searchViewHelper.getSoaringWords(SearchErrorHandler(this@SearchView)) { result ->
                if (result.isNullOrEmpty() || this@SearchView.keyword?.isNotEmpty() == true) {
                    return@getSoaringWords
                }
                if (interact) {
                    buttonClear.visibility = VISIBLE
                }
                // The server order is the ranking: the n-th word gets the n-th rank badge.
                makeSearchWordsAdapter(
                    result.mapIndexedTo(ArrayList()) { index, word ->
                        SearchItem.SoaringWord(word, RANKING_IMAGES.getOrElse(index) { 0 })
                    },
                )
            }
        }
    }

    private val searchEditorActionListener =
        TextView.OnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch()
                return@OnEditorActionListener true
            }
            false
        }

    private val textWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Also runs for programmatic setText calls from open, item taps and the clear button,
            // not only for typing.
            override fun afterTextChanged(s: Editable) {
                // Skips events whose text equals the stored keyword, such as setText with an
                // unchanged value, so no duplicate request or analytics event goes out.
                if (TextUtils.equals(this@SearchView.keyword, s.toString())) {
                    return
                }
                this@SearchView.keyword = s.toString()
                // Whitespace-only text counts as empty: "  " trims to "" and takes the else
                // branch.
                val hasText = !TextUtils.isEmpty(trimQuery(keyword))

                if (hasText) {
                    // A newer keyword cancels the request still running for an older one, so a
                    // slow answer cannot replace the suggestions of the current text. The
                    // suggestions are shown in place of the categories and history, and the
                    // response's tracerId is kept for the next request and the selection report.
                    val query = trimQuery(keyword)
                    searchViewHelper.suggestionJob?.cancel()
                    searchViewHelper.suggestionJob =
                        SearchViewHelper.getOrCreateCoroutineScope(this@SearchView).launch {
                            searchViewHelper.getSuggestion(
                                query,
                                tracerId,
                                { },
                                SuggestionResultCallback(this@SearchView),
                            )
                        }
                    buttonClear.visibility = VISIBLE
                    context?.let {
                        // Logged on every change that leaves non-blank text, not once per session.
                        AnalyticsComponent.getInstance(it).firebaseEvent.pv.onScreenView("検索入力画面")
                    }
                    analyticsManager.sendLastAccessedDTime()
                } else {
                    // The default list is fetched again only when the clear button was showing,
                    // which is the case after the field held text.
                    if (buttonClear.visibility == VISIBLE) {
                        fetchSoaringWords(true)
                    }
                    buttonClear.visibility = GONE
                }
            }
        }

    /**
     * Works on the trimmed keyword. Blank input returns before the keyboard is hidden or history
     * is touched.
     */
    internal fun submitSearch() {
        val keyword = trimQuery(keyword)
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        val token = editKeyword.windowToken
        inputMethodManager.hideSoftInputFromWindow(token, 0)
        if (keyword.isNotEmpty()) {
            // Dedupes and moves the word to the front, capped at 10. Example: history [b, a] plus
            // "a" gives [a, b]. An 11th distinct word pushes the oldest entry off the end.
            val items: MutableList<String> = mHistoryManager.getItems().toMutableList()
            items.remove(keyword)
            items.add(0, keyword)
            var maxCount = 10
            if (items.size < 10) {
                maxCount = items.size
            }
            val newItems = items.take(maxCount)
            val history = Gson().toJson(newItems)
            mHistoryManager.preferences.setPreviousPage(history)
        }
        // With no listener, the history is still saved but no URL is built.
        if (listener != null) {
            // The three member states map to 1, 2 and 3; boot, logout and unknown map to 0. With
            // no else branch, a new LoginStatus subtype stops this expression from compiling until
            // it is mapped here.
            val memberStatus =
                when (AppRepository.workLoginData) {
                    is LoginStatus.NonMember -> 1
                    is LoginStatus.Smartpass -> 2
                    is LoginStatus.Premium -> 3
                    LoginStatus.Boot,
                    LoginStatus.Logout,
                    is LoginStatus.UnknownMemberStatus,
                        -> 0
                }
            // The q parameter uses the trimmed keyword and is percent-encoded by Uri.Builder. The
            // title below uses the raw stored keyword instead.
            val url =
                Uri.parse("https://search.example/all").buildUpon()
                    .appendQueryParameter("q", trimQuery(keyword))
                    .appendQueryParameter("connectionType", AppRepository.workLoginData.toPersonaLineType().value.toString())
                    .appendQueryParameter("marketAvailable", "1")
                    .appendQueryParameter("memberStatus", memberStatus.toString())
                    .build()
                    .toString()

            listener?.onSearchRequested(url, "すべて, ${this.keyword}")
        }
    }

    /**
     * Reports the selection in a way that depends on the row type, then puts the word in the field
     * and submits it. History rows are only submitted.
     */
    fun onItemClick(target: SearchItem, position: Int) {
        val keyword = target.word
        if (target is SearchItem.Suggestion) {
            // Captured before setText below, so the report carries the text the user had typed,
            // not the chosen suggestion.
            val query = trimQuery(this.keyword)
            val tracer = tracerId
            SearchViewHelper.getOrCreateCoroutineScope(this).launch {
                searchViewHelper.sendSelectedSuggestion(query, tracer, keyword, position)
            }
        } else if (target is SearchItem.SoaringWordTop) {
            context?.let {
                Analytics.getSearchEvent(it).onSearchModalTap(
                    screenName,
                    FirebaseAnalyticsEventComponent.SearchModalTapType.SoaringWord,
                    null,
                    keyword,
                )
            }
            SearchViewHelper.getOrCreateCoroutineScope(this).launch {
                // The top word is reported as rank 0, the same value the first entry of the
                // expanded list sends, since its index there is 0.
                searchViewHelper.sendSelectedSoaringWord(target.soaringWord, 0)
            }
        } else if (target is SearchItem.SoaringWord) {
            context?.let {
                Analytics.getSearchEvent(it).onSearchModalTap(
                    screenName,
                    FirebaseAnalyticsEventComponent.SearchModalTapType.SoaringWord,
                    null,
                    keyword,
                )
            }
            SearchViewHelper.getOrCreateCoroutineScope(this).launch {
                // Here position is the index in the soaring-word list, so tapping the third word
                // reports 2.
                searchViewHelper.sendSelectedSoaringWord(target.soaringWord, position)
            }
        }
        // setText must come first: the text watcher stores the word as keyword, and submitSearch
        // reads keyword. As a side effect, a suggestion request also starts for the tapped word.
        setText(keyword)
        submitSearch()
    }

    private val clearButtonClickListener =
        OnClickListener {
            setText(null)
        }

    private val imageBackClickListener =
        OnClickListener {
            close()
        }

    private val areaFinishClickListener =
        OnClickListener {
            close()
        }

    private val editKeywordClickListener =
        OnClickListener {
        }

    internal var defaultSource = true
    internal var screenName = ""

    /**
     * pageName becomes screenName, which every analytics tap event from this overlay reports until
     * the next open.
     */
    fun open(pageName: String) {
        setText(null)
        this.screenName = pageName

        val target = editKeyword
        target.requestFocus()
        inputMethodManager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
        // Keyboard and text reset happen for any host; the padding below is adjusted only inside
        // MainActivity.
        if (context.findActivity() !is MainActivity) {
            return
        }
        val finishArea = requireViewById<ViewGroup>(R.id.layout_finish_area)
        // Adds 50 dp of bottom padding when music is not playing and removes it when it is.
        if (!musicManager.isPlaying()) {
            finishArea.setPadding(0, 0, 0, context.dpToPx(50))
        } else {
            finishArea.setPadding(0, 0, 0, 0)
        }
        finishArea.requestLayout()
    }

    /**
     * When null, submitting only saves history and category taps only log and close.
     */
    var listener: Listener? = null

    companion object {
        /** Rank badges of the soaring words, first to tenth (the soaring-word API sends at most 10). */
        private val RANKING_IMAGES = intArrayOf(
            R.drawable.search_ranking_1,
            R.drawable.search_ranking_2,
            R.drawable.search_ranking_3,
            R.drawable.search_ranking_4,
            R.drawable.search_ranking_5,
            R.drawable.search_ranking_6,
            R.drawable.search_ranking_7,
            R.drawable.search_ranking_8,
            R.drawable.search_ranking_9,
            R.drawable.search_ranking_10,
        )

        // Trims ASCII control/space characters and the ideographic space from both ends.
        private fun trimQuery(q: String?): String {
            // Null and empty input both give "".
            if (q.isNullOrEmpty()) {
                return ""
            }
            val length = q.length
            var left = 0
            while (left < length) {
                if (q[left] > ' ' && q[left] != '\u3000') {
                    break
                }
                left++
            }
            var right = length
            while (right > left) {
                if (q[right - 1] > ' ' && q[right - 1] != '\u3000') {
                    break
                }
                right--
            }
            // Returns the same string instance when there is nothing to trim.
            return if (left > 0 || right < length) {
                val substring = q.substring(left, right)
                substring
            } else {
                q
            }
        }
    }

    /**
     * Public flag; close() resets it to false.
     */
    var dismissPending: Boolean = false

    init {
        // Inflates into this view; each requireViewById below throws if the layout lacks that id.
        View.inflate(context, R.layout.search_view, this)
        editKeywordView = requireViewById(R.id.edit_keyword_view)
        editKeyword = requireViewById<EditText>(R.id.edit_keyword).apply {
            setOnClickListener(editKeywordClickListener)
        }
        additionalArea = requireViewById(R.id.layout_additional_area)
        searchList = requireViewById<RecyclerView>(R.id.list_search).apply {
            setOnTouchListener { _, _ ->
                inputMethodManager.hideSoftInputFromWindow(editKeyword.windowToken, 0)
                false
            }
        }
        buttonClear = requireViewById<View>(R.id.button_clear).apply {
            // The clear, back and finish-area controls share SearchViewClickListener and are told
            // apart by the index 0, 1 or 2.
            setOnClickListener(SearchViewClickListener(this@SearchView, 0))
        }
        requireViewById<ImageView>(R.id.button_search_back).apply {
            setOnClickListener(SearchViewClickListener(this@SearchView, 1))
            // Hilt injects fields in the generated base-class constructor, which runs before this
            // init block, so jackComponent is already set here. The icon is tinted only when a
            // header component exists.
            jackComponent.headerComponent?.let {
                setColorFilter(it.header.itemColorCode.default)
            }
        }
        requireViewById<View>(R.id.layout_finish_area).apply {
            setOnClickListener(SearchViewClickListener(this@SearchView, 2))
        }

        // Focus and the keyboard's action key go to separate listener classes; edits go to
        // textWatcher.
        editKeyword.onFocusChangeListener = SearchFocusListener(this)
        editKeyword.setOnEditorActionListener(SearchEditorActionListener(this))
        editKeyword.addTextChangedListener(textWatcher)

        // Loads the default list at construction without showing the clear button.
        fetchSoaringWords(false)

            // Sets bottom padding to the keyboard's height so the list stays above it. The insets
            // are returned unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v: View, windowInsets: WindowInsetsCompat ->
                val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, imeInsets.bottom)
                windowInsets
            }
    }

    /**
     * Reflects only the additional area, which close() hides.
     */
    val searchVisibility: Boolean
        get() = additionalArea.visibility == VISIBLE

    interface Listener {
        fun onSearchRequested(url: String, title: String)
        fun onVisibilityChanged(visible: Boolean)
        fun onCategoryTapped(categoryType: CategoryType)
    }

    /**
     * Draws SearchView.searchItems through the searchWords reference; the host mutates that list
     * and issues notify calls on this adapter.
     */
    class SearchAdapter(
        val context: Context,
        val searchWords: ArrayList<SearchItem>,
        private val sectionSoaringWords: ArrayList<SearchItem.SoaringWord>,
        private val listener: Listener,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Accordion state kept per adapter instance, so rebinds and recycled holders show the same
         * expanded or collapsed look.
         */
        private var expanded = false

        interface Listener : CategoryTopViewHolder.OnClickCategoryTopListener {
            fun onTouch(event: MotionEvent)

            fun onItemClick(target: SearchItem, position: Int)

            fun onHistoryRemoved(
                target: SearchItem,
                position: Int,
                adapter: SearchAdapter,
            )

            fun onAccordionToggled(expanded: Boolean)
        }

        /**
         * CategoryTop rows have no branch here because their click listeners are attached once,
         * when the holder is created.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sHolder: SearchViewHolder = holder as SearchViewHolder
            val item = searchWords[position]
            if (item is SearchItem.Suggestion) {
                onSuggestParseAction(sHolder as SearchItemViewHolder, item, position)
            } else if (item is SearchItem.HistoryTop) {
                onHistoryTopAction(sHolder)
            } else if (item is SearchItem.History) {
                onHistoryAction(sHolder as SearchItemViewHolder, item, position)
            } else if (item is SearchItem.SoaringWordTop) {
                bindSoaringWords(sHolder as SearchSoaringWordTopViewHolder, item, position)
            }
        }

        /**
         * Picks a layout by comparing viewType with MODE ordinals, plus the value 5 for the
         * category row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater =
                LayoutInflater.from(context).run {
                    if (viewType != MODE.SUGGEST_LIGHT.ordinal && viewType != MODE.HISTORY_LIGHT.ordinal) {
                        if (viewType == MODE.HISTORY_TOP_LIGHT.ordinal) {
                            inflate(R.layout.include_search_top_history, parent, false)
                        } else if (viewType == MODE.SOARING_TOP_WORD_LIGHT.ordinal) {
                            inflate(R.layout.include_search_top_soaring_word, parent, false)
                        } else if (viewType == 5) {
                            // category top row
                            LayoutInflater.from(parent.context)
                                .run {
                                    val categoryView = inflate(R.layout.include_search_top_category, parent, false)
                                    val holder = CategoryTopViewHolder(categoryView)
                                    val videoView = holder.itemView.requireViewById<ImageView>(R.id.category_video)
                                    val musicView = holder.itemView.requireViewById<ImageView>(R.id.category_music)
                                    videoView.isClickable = true
                                    videoView.setOnClickListener(CategoryClickListener(listener, CategoryType.Video))

                                    musicView.isClickable = true
                                    musicView.setOnClickListener(CategoryClickListener(listener, CategoryType.Music))
                                    // This return leaves onCreateViewHolder directly out of the
                                    // inline run, skipping the holder choice below.
                                    return holder
                                }
                        } else {
                            inflate(0, parent, false)
                        }
                    } else {
                        inflate(R.layout.include_search_item_view, parent, false)
                    }
                }
            // Suggestion and history rows get a holder with cached child views; the soaring-word
            // top gets its own holder, and the history header falls through to the base holder.
            return if (viewType == MODE.SUGGEST_LIGHT.ordinal || viewType == MODE.HISTORY_LIGHT.ordinal) {
                SearchItemViewHolder(inflater)
            } else if (viewType == MODE.SOARING_TOP_WORD_LIGHT.ordinal) {
                SearchSoaringWordTopViewHolder(inflater)
            } else {
                SearchViewHolder(inflater)
            }
        }

        /**
         * The value comes from the item, so SearchItem.viewType values must match the MODE
         * ordinals and 5 used in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return searchWords[position].viewType
        }

        override fun getItemCount(): Int {
            return searchWords.size
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun bindSoaringWords(
            holder: SearchSoaringWordTopViewHolder,
            target: SearchItem.SoaringWordTop,
            position: Int,
        ) {
            val mode = MODE.SOARING_TOP_WORD_LIGHT
            val soaringWordList = holder.soaringWordList
            holder.topTitleImage.setImageResource(mode.iconId)
            holder.itemTitle.apply {
                val textColor = ContextCompat.getColor(context, mode.textColorId)
                setTextColor(textColor)
                // Collapsed rows show the top word. When expanded, the title keeps whatever text
                // it already holds.
                if (!expanded) {
                    text = target.soaringWord.word
                }
            }
            holder.imageDist.setImageResource(target.distImageResId)
            holder.imageAccordion.setImageResource(if (expanded) R.drawable.arrow_open_light else R.drawable.arrow_close_ligtht)

            holder.topWordLayout.setOnClickListener(
                SoaringWordToggleListener(
                holder.soaringWordList,
                holder.itemTitle,
                target,
                holder.imageDist,
                holder.topNumberLayout,
                holder.imageAccordion,
            )
            )
            // Tapping the number area submits the top word directly instead of toggling the
            // accordion.
            holder.topNumberLayout.setOnClickListener(SearchItemClickListener(target, position))

            holder.soaringWordsLayout.setOnTouchListener { _, motionEvent ->
                listener.onTouch(motionEvent)
                false
            }

            // The nested list receives every soaring word. Its taps reach the outer listener with
            // the index within that list, which onItemClick reports as the rank.
            soaringWordList.adapter =
                SoaringWordsSectionAdapter(
                    context,
                    sectionSoaringWords,
                    object : SoaringWordsSectionAdapter.Listener {
                        override fun onItemClick(target: SearchItem.SoaringWord, position: Int) {
                            listener.onItemClick(target, position)
                        }
                    },
                )
            soaringWordList.layoutManager = LinearLayoutManager(context)
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun onHistoryAction(holder: SearchItemViewHolder, target: SearchItem.History, position: Int) {
            val mode = MODE.HISTORY_LIGHT
            val value = target.word
            holder.layoutSearchItem.setOnClickListener(SearchItemClickListener(target, position))
            holder.layoutSearchItem.setOnTouchListener { _, motionEvent ->
                listener.onTouch(motionEvent)
                false
            }
            holder.imageIcon.setImageResource(mode.iconId)
            holder.textTitle.apply {
                text = value
                setTextColor(ContextCompat.getColor(context, mode.textColorId))
            }
            // The remove button carries the bind-time position, which onHistoryRemoved uses as the
            // index into searchItems.
            holder.buttonRemove.setOnClickListener(HistoryRemoveListener(listener, target, position))
            holder.removeImage.setImageResource(mode.subIconId)
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun onHistoryTopAction(holder: SearchViewHolder) {
            val mode = MODE.HISTORY_TOP_LIGHT
            holder.view.requireViewById<ImageView>(R.id.top_title_image).setImageResource(mode.iconId)
            holder.view.setOnTouchListener { _, motionEvent ->
                listener.onTouch(motionEvent)
                false
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun onSuggestParseAction(holder: SearchItemViewHolder, target: SearchItem.Suggestion, position: Int) {
            val mode = MODE.SUGGEST_LIGHT
            val value = target.word
            // Suggestions cannot be deleted, so the remove button is hidden even though a listener
            // is attached below.
            holder.buttonRemove.visibility = View.GONE
            holder.layoutSearchItem.setOnClickListener(SuggestionClickListener(target, position))
            holder.layoutSearchItem.setOnTouchListener { _, motionEvent ->
                listener.onTouch(motionEvent)
                false
            }
            holder.imageIcon.setImageResource(mode.iconId)
            holder.textTitle.apply {
                text = value
                setTextColor(ContextCompat.getColor(context, mode.textColorId))
            }
            holder.buttonRemove.setOnClickListener(HistoryRemoveListener(listener, target, position))
            holder.removeImage.setImageResource(mode.subIconId)
        }

        /**
         * Passes the adapter along so the handler can issue its notify calls on it.
         */
        inner class HistoryRemoveListener
        constructor(
            private val listener: Listener,
            private val target: SearchItem,
            private val position: Int,
        ) : OnClickListener {
            override fun onClick(v: View) {
                listener.onHistoryRemoved(target, position, this@SearchAdapter)
            }
        }

        inner class CategoryClickListener
        constructor(
            private val listener: Listener,
            private val categoryType: CategoryType,
        ) : OnClickListener {
            override fun onClick(v: View) {
                listener.onCategoryClick(categoryType)
            }
        }

        inner class SearchItemClickListener
        constructor(
            private val target: SearchItem,
            private val position: Int,
        ) : OnClickListener {
            override fun onClick(v: View) {
                listener.onItemClick(target, position)
            }
        }

        inner class SuggestionClickListener
        constructor(
            private val target: SearchItem.Suggestion,
            private val position: Int,
        ) : OnClickListener {
            override fun onClick(v: View) {
                listener.onItemClick(target, position)
            }
        }

        inner class SoaringWordToggleListener
        constructor(
            private val selectList: RecyclerView,
            private val textTitle: TextView,
            private val target: SearchItem.SoaringWordTop,
            private val distImage: ImageView,
            private val topNumberLayout: LinearLayout,
            private val imageAccordion: ImageView,
        ) : OnClickListener {
            // Flips the adapter-wide flag and reports it, then moves the frame between the title
            // and the number row and shows or hides the nested list.
            override fun onClick(v: View) {
                expanded = !expanded
                listener.onAccordionToggled(expanded)
                if (expanded) {
                    topNumberLayout.background = null
                    textTitle.background =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.search_soaring_word_top_item_frame_shape_light,
                        )
                    selectList.visibility = View.VISIBLE
                    imageAccordion.setImageResource(R.drawable.arrow_open_light)
                } else {
                    topNumberLayout.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.search_soaring_word_top_item_frame_shape_light,
                    )
                    textTitle.background = null
                    // Collapsing always puts the top word back in the title.
                    textTitle.text = target.soaringWord.word
                    selectList.visibility = View.GONE
                    imageAccordion.setImageResource(R.drawable.arrow_close_ligtht)
                }
                distImage.setImageResource(target.distImageResId)
            }
        }

        /**
         * Resources for each row type; 0 means the row has no such resource. The ordinals double
         * as view-type values.
         */
        enum class MODE(
            @param:DrawableRes @field:DrawableRes val iconId: Int,
            @param:DrawableRes @field:DrawableRes val subIconId: Int,
            @param:ColorRes @field:ColorRes val textColorId: Int,
        ) {
            SUGGEST_LIGHT(
                R.drawable.icon_search_suggest_normal,
                R.drawable.icon_search_delete,
                R.color.search_item_text_color,
            ),
            HISTORY_TOP_LIGHT(R.drawable.history_top_light, 0, R.color.search_item_text_color),
            HISTORY_LIGHT(
                R.drawable.icon_search_history_normal,
                R.drawable.icon_search_delete,
                R.color.search_item_text_color,
            ),
            SOARING_TOP_WORD_LIGHT(R.drawable.soaring_word_top_light, 0, R.color.search_item_text_color),
            SOARING_WORD_LIGHT(0, 0, R.color.search_item_text_color),
            ;
        }
    }

    open class SearchViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Child views are looked up once per holder; requireViewById throws if the inflated layout
     * lacks one.
     */
    class SearchItemViewHolder(view: View) : SearchViewHolder(view) {
        val layoutSearchItem: View = view.requireViewById(R.id.layout_search_item)
        val imageIcon: ImageView = view.requireViewById(R.id.image_icon)
        val removeImage: ImageView = view.requireViewById(R.id.button_remove_img)
        val textTitle: TextView = view.requireViewById(R.id.text_title)
        val buttonRemove: View = view.requireViewById(R.id.button_remove)
    }

    /**
     * Caches no views: onCreateViewHolder fetches the video and music views and wires their clicks
     * itself.
     */
    class CategoryTopViewHolder(view: View) : SearchViewHolder(view) {

        interface OnClickCategoryTopListener {
            fun onCategoryClick(categoryType: CategoryType)
        }
    }

    class SearchSoaringWordTopViewHolder(view: View) : SearchViewHolder(view) {
        val soaringWordsLayout: View = view.requireViewById(R.id.layout_soaring_words)
        val topTitleImage: ImageView = view.requireViewById(R.id.top_title_image)
        val topNumberLayout: LinearLayout = view.requireViewById(R.id.top_number_one)
        val itemTitle: TextView = view.requireViewById(R.id.item_title)
        val imageDist: ImageView = view.requireViewById(R.id.image_dist)
        val imageAccordion: ImageView = view.requireViewById(R.id.image_accordion)
        val topWordLayout: RelativeLayout = view.requireViewById(R.id.top_soaring_word)
        val soaringWordList: RecyclerView = view.requireViewById(R.id.soaring_word_list)
    }

    class SearchSoaringWordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout: View = view.requireViewById(R.id.search_soaring_word_item)
        val rankingImage: ImageView = view.requireViewById(R.id.image_ranking)
        val distImage: ImageView = view.requireViewById(R.id.image_dist)
        val titleText: TextView = view.requireViewById(R.id.text_title)
    }

    /**
     * Each row shows the word's rank badge, its second image and its text, taken from the
     * SoaringWord at that position.
     */
    class SoaringWordsSectionAdapter(
        private val context: Context,
        private var searchWords: ArrayList<SearchItem.SoaringWord>,
        private val listener: Listener,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val mode = SearchAdapter.MODE.SOARING_WORD_LIGHT

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater =
                LayoutInflater.from(context)
                    .inflate(R.layout.include_search_soaring_word_item_view, parent, false)
            return SearchSoaringWordViewHolder(inflater)
        }

        override fun getItemCount(): Int {
            return searchWords.size
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val soaringHolder = holder as SearchSoaringWordViewHolder
            soaringHolder.rootLayout.setOnClickListener(SoaringWordClickListener(position))
            // Returning false leaves the touch to the click listener set above.
            soaringHolder.rootLayout.setOnTouchListener { _, _ ->
                false
            }
            soaringHolder.rankingImage.setImageResource(searchWords[position].rankingImageResId)
            soaringHolder.distImage.setImageResource(searchWords[position].distImageResId)
            soaringHolder.titleText.apply {
                setTextColor(ContextCompat.getColor(context, mode.textColorId))
                text = searchWords[position].soaringWord.word
            }
        }

        inner class SoaringWordClickListener
        constructor(
            private val position: Int,
        ) : OnClickListener {
            // Reads the item at click time, using the position stored when the row was bound.
            override fun onClick(v: View) {
                listener.onItemClick(searchWords[position], position)
            }
        }

        interface Listener {
            fun onItemClick(
                target: SearchItem.SoaringWord,
                position: Int,
            )
        }
    }

    class Analytics {
        companion object {
            /**
             * Looks up the AnalyticsComponent for the given context on every call; nothing is
             * cached.
             */
            fun getSearchEvent(context: Context): FirebaseAnalyticsEventComponent.Search {
                return AnalyticsComponent.getInstance(context).firebaseEvent.search
            }
        }

        val pageView = Pv()

        class Pv {
        }

        val clickTracker = Ct()

        class Ct {
        }
    }
}
