/*
 * Hosts the video detail screen. The XML layout supplies a title bar and a ComposeView that
 * renders VideoDetailScreen from the view model's UI state. The back button in the title bar and
 * the system back press follow the same rule: pop the child back stack, or call onReselected when
 * nothing was popped. The title view reference lives only between onViewCreated and onDestroyView,
 * so badge updates reach it only while the view exists. newInstance stores the launch arguments as
 * a JSON string in the fragment's arguments.
 */
package com.lanretix.smartpass.ui.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@AndroidEntryPoint
class TabVideoDetailFragment : Hilt_TabVideoDetailFragment() {

    private val viewModel: VideoDetailViewModel by viewModels()
    /**
     * The same literal is passed as the screen label to the back-button and info-list analytics
     * events.
     */
    override val tabName: String = "映像詳細"
    /**
     * This is nullable so updateBadgeCount does nothing before the view is created and after it is
     * destroyed.
     */
    private var titleView: CommonTitleView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_tab_video_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleView: CommonTitleView = view.findViewById(R.id.layout_title)
        titleView.setTitle(R.string.video_detail_title)
        // The menu button appears only on non-tablet devices.
        titleView.setMenuButtonVisibility(!AppRepository.isTablet)
        titleView.setBellButtonVisibility(true)
        titleView.setEditSearchKeywordVisibilityAndLoad(false)
        titleView.applyHeaderColors()
        titleView.setOnClickListener(object : CommonTitleView.OnClickListener {
            override fun onMenuClick() {
                getMainActivity()?.toggleSideBar()
            }

            override fun onBackClick() {
                AnalyticsComponent.sendBackButtonEvent(titleView.context, "映像詳細")
                // popChildBackStack returns false when there is nothing to pop, and then
                // onReselected runs instead.
                if (popChildBackStack().not()) {
                    onReselected()
                }
            }

            override fun onSearchClick() {
                // no-op
            }

            override fun onBellClick() {
                AnalyticsComponent.sendInfoListEvent(titleView.context, "映像詳細")
                openNewsList()
            }
        })
        this.titleView = titleView

        val container = view.findViewById<ComposeView>(R.id.video_detail_screen)
        // This ties disposal of the composition to the view tree lifecycle, so the content is
        // released when the fragment's view is destroyed.
        container.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        container.setContent {
            SmartpassTheme {
                // collectAsState recomposes VideoDetailScreen each time uiState emits a new value.
                val state = viewModel.uiState.collectAsState()
                VideoDetailScreen(viewModel, state.value)
            }
        }
    }

    override fun updateBadgeCount(totalUnreadCount: Int, todayUnreadCount: Int) {
        titleView?.setBadgeCount(totalUnreadCount, todayUnreadCount)
    }

    override fun consumesBackPress(): Boolean {
        if (popChildBackStack().not()) {
            onReselected()
        }
        // This always returns true, so this fragment never passes a back press on.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the opened-from-link flag whenever the view goes away.
        appPrefs.setOpenedFromLink(false)
        // Dropping the reference stops the fragment from holding the destroyed view.
        titleView = null
    }

    companion object {
        fun newInstance(launchArgs: VideoManager.LaunchArgs): TabVideoDetailFragment {
            val fragment = TabVideoDetailFragment()
            fragment.arguments = Bundle().apply {
                // Whoever reads this must use the same key and decode the string with kotlinx Json
                // as VideoManager.LaunchArgs.
                putString(
                    "EXTRA_LAUNCH_ARGS",
                    Json.encodeToString(launchArgs),
                )
            }
            return fragment
        }
    }
}
