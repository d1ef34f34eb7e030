/*
 * Hosts the notice list screen in a ComposeView inside a tab. It feeds the screen the view model's
 * uiState and routes taps to action objects, each built from this fragment and an index. The
 * scroll position lives in fragment-held state: the list writes to it as it scrolls and reads from
 * it when the view is rebuilt. Lifecycle callbacks send a one-time screen view event and reset the
 * file-level impression holder on start and stop.
 */
package com.lanretix.smartpass.ui.news

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.lanretix.pass.launcher.activity.TabBaseFragment
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.ImpressionHolder
import com.lanretix.smartpass.ui.SmartpassTheme

@SuppressLint("NonConstantResourceId")
class TabNewsListFragment : TabBaseFragment() {

    override val tabName: String
        get() = "お知らせ一覧"

    internal val viewModel: NewsViewModel by viewModels()

    private val scrollIndex = mutableIntStateOf(0)
    private val scrollOffset = mutableIntStateOf(0)

    /**
     * Back is always consumed here. If no child fragment can be popped, the tab is treated as
     * reselected instead.
     */
    override fun consumesBackPress(): Boolean {
        if (!popChildBackStack()) {
            onReselected()
        }
        return true
    }

    /**
     * These are Compose state, so the list is restored to this position when the view is made
     * again; the list writes its position back here as it scrolls.
     */
    fun setScrollPosition(index: Int, offset: Int) {
        scrollIndex.intValue = index
        scrollOffset.intValue = offset
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            consumeWindowInsets = false
            setContent {
                SmartpassTheme {
                    val dataState by viewModel.uiState.collectAsState()
                    // The list opens at the saved position, so index 5 with offset 120 restores it
                    // with item 5 scrolled 120 px.
                    val listState = rememberLazyListState(scrollIndex.intValue, scrollOffset.intValue)
                    // Keyed on listState, so the collector restarts only when a new list state is
                    // remembered. Each change of index or offset is written back through
                    // setScrollPosition.
                    LaunchedEffect(listState) {
                        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
                            .collect { (index, offset) -> setScrollPosition(index, offset) }
                    }
                    NewsScreen(
                        uiState = dataState,
                        onClickMenu = NewsListAction(this@TabNewsListFragment, 0),
                        onBack = NewsListAction(this@TabNewsListFragment, 1),
                        onRetry = { viewModel.retry() },
                        onClickReadAll = NewsListAction(this@TabNewsListFragment, 2),
                        onClickNotice = NoticeTapAction(this@TabNewsListFragment, 0),
                        onClickLimitedNotice = NoticeTapAction(this@TabNewsListFragment, 1),
                        onLimitedNoticeImpression = NoticeHandler(this@TabNewsListFragment, 0),
                        listState = listState,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val model = viewModel
        // 画面表示ログは初回のみ送信
        if (!model.isScreenViewSent) {
            model.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
                screenName = "お知らせ一覧"
            }
            model.isScreenViewSent = true
        }
        // Runs on every resume, unlike the screen view event above.
        model.analyticsManager.sendLastAccessedDTime()
    }

    override fun onStart() {
        super.onStart()
        // The holder is file-level and outlives this fragment, so its impression states are
        // cleared here so that each visible period starts fresh.
        impressionHolder.isDeciding.value = true
        impressionHolder.impressionStates.clear()
    }

    override fun onStop() {
        super.onStop()
        impressionHolder.isDeciding.value = false
        impressionHolder.impressionStates.clear()
    }
}

/**
 * A single file-level instance, so every instance of this fragment uses the same holder.
 */
val impressionHolder: ImpressionHolder = ImpressionHolder()
