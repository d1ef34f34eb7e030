/*
 * Shows the push notification history in a Compose screen, feeding it the list from the view
 * model's flow plus the fragment's own visible-range state. Every entry is marked read each time
 * the view is created. Tapping an entry marks it read, logs a tap event and opens its URL, and
 * removing an entry deletes it through the manager. Analytics sends a screen view once per view
 * model and a last-access time on every resume.
 */
package com.lanretix.smartpass.ui.push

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
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.push.PushHistoryManager
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.home.daily.DailyItemActionHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@SuppressLint("NonConstantResourceId")
@AndroidEntryPoint
class TabPushHistoryFragment : Hilt_TabPushHistoryFragment() {

    /**
     * Injected by Hilt, and used only in onViewCreated; the screen callbacks go through
     * viewModel.pushHistoryManager instead.
     */
    @Inject
    lateinit var pushHistoryManager: PushHistoryManager

    private val viewModel: PushHistoryViewModel by viewModels()

    override val tabName: String
        get() = "通知履歴画面（Androidのみ）"

    /**
     * Always true, so each back press runs onReselected and is never passed on.
     */
    override fun consumesBackPress(): Boolean {
        onReselected()
        // バックボタンの挙動を制御するためtrueを返す
        return true
    }

    /**
     * Both indices are Compose state, so writes from onVisibleItemsChanged recompose
     * PushHistoryScreen with the new range.
     */
    private val firstVisibleIndex = mutableIntStateOf(INITIAL_PAGE_INDEX)
    private val lastVisibleIndex = mutableIntStateOf(INITIAL_PAGE_INDEX)

    /**
     * Both ends are stored as given, with no check that firstIndex is not above lastIndex.
     */
    fun onVisibleItemsChanged(firstIndex: Int, lastIndex: Int) {
        this.firstVisibleIndex.intValue = firstIndex
        this.lastVisibleIndex.intValue = lastIndex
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
                    // The screen recomposes whenever pushHistoryFlow emits a new list.
                    val items by viewModel.pushHistoryFlow.collectAsState()
                    // The lambdas are positional, in this order: sidebar toggle, back, item tap
                    // and item remove.
                    PushHistoryScreen(
                            items,
                            firstVisibleIndex.intValue,
                            lastVisibleIndex.intValue,
                            {
                                runWithActivity { it.toggleSideBar() } },
                            {
                                AnalyticsComponent.sendBackButtonEvent(
                                        viewModel.application,
                                        "通知履歴画面（Androidのみ）"
                                )
                                onReselected() },
                            { history ->
                                viewModel.pushHistoryManager.markAsRead(history.id, history.type)
                                // The event carries the entry text and the fixed value 13.
                                viewModel.firebaseEvent.send(
                                        FirebaseAnalyticsCustomEvent.ListItemTap,
                                        DailyItemActionHandler(history.text, 13)
                                )
                                openUrl(history.url) },
                            { history ->
                                viewModel.pushHistoryManager.removeItem(history) }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 画面表示イベントは一度だけ送信する
        if (!viewModel.isScreenViewSent) {
            // The flag lives in the view model, so a new view or a repeated resume does not resend
            // it.
            viewModel.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
                screenName = "通知履歴画面（Androidのみ）"
            }
            viewModel.isScreenViewSent = true
        }
        // This runs on every resume, unlike the screen view event above.
        viewModel.analyticsManager.sendLastAccessedDTime()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs on every view creation, for example on returning from the back stack.
        pushHistoryManager.markAllAsRead()
    }

    companion object {

        /**
         * This is the starting value for both visible indices.
         */
        private const val INITIAL_PAGE_INDEX = 0
    }
}
