package com.lanretix.smartpass.ui.news

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.lanretix.pass.launcher.activity.TabBaseFragment
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.ui.ImpressionHolder
import com.lanretix.smartpass.ui.SmartpassTheme

@SuppressLint("NonConstantResourceId")
class TabNewsListFragment : TabBaseFragment() {

    override fun getTabName(): String = "お知らせ一覧"

    private val viewModel: NewsViewModel by viewModels()

    private val scrollIndex = mutableIntStateOf(0)
    private val scrollOffset = mutableIntStateOf(0)

    /**
     * Always returns true, so back presses never propagate past this tab. With no child entry to
     * pop, it behaves like reselecting the tab.
     */
    override fun consumesBackPress(): Boolean {
        if (!popChildBackStack()) {
            onReselected()
        }
        return true
    }

    /**
     * These are Compose state, so newsScreen recomposes with the new position. Its onCreated
     * callback also writes back here.
     */
    override fun setScrollPosition(index: Int, offset: Int) {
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

                    newsScreen(
                        dataState = dataState,
                        scrollIndex = scrollIndex.intValue,
                        scrollOffset = scrollOffset.intValue,
                        onRetry = { viewModel.retry() },
                        onBack = { consumesBackPress() },
                        showDetail = { route -> showDetail(route) },
                        openUrl = { url -> openUrl(url) },
                        onReadAll = { viewModel.readAll() },
                        onCreated = { index, offset -> setScrollPosition(index, offset) }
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
            model.analytics.pv.onScreenView("お知らせ一覧")
            model.isScreenViewSent = true
        }
        // Runs on every resume, unlike the screen-view log above, which is sent once per view
        // model.
        model.noticeManager.sendLastAccessedDTime()
    }

    override fun onStart() {
        super.onStart()
        // impressionHolder is one top-level instance, so clearing it on both start and stop keeps
        // impressions from carrying over between visits.
        impressionHolder.isDeciding.value = true
        impressionHolder.impressedItems.clear()
    }

    override fun onStop() {
        super.onStop()
        impressionHolder.isDeciding.value = false
        impressionHolder.impressedItems.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val preferences = viewModel.noticeRepository.preferences
        // Every stored notice and history entry is rewritten through copyWith(it, 7) and saved
        // back. The unread and badge flags are then cleared, all each time the view is created.
        val notices = preferences.loadNoticeList().map { NoticeManager.NoticeData.copyWith(it, 7) }
        val noticeHistory = preferences.loadNoticeHistory().map { NoticeManager.NoticeData.copyWith(it, 7) }
        preferences.saveNoticeList(notices)
        preferences.saveNoticeHistory(noticeHistory)
        preferences.setHasUnreadNotice(false)
        preferences.setShowNewNoticeBadge(false)
    }
}

/**
 * Top-level, so every fragment instance in the process shares this holder.
 */
val impressionHolder: ImpressionHolder = ImpressionHolder()
