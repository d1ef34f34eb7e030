package com.lanretix.smartpass.ui.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * マイページタブ
 *
 * Shows MyPageScreen for the view model's four states, loads them each time the tab is shown and
 * opens the pages the screen asks for.
 */
@AndroidEntryPoint
class TabMyPageFragment : Hilt_TabMyPageFragment() {

    @Inject
    lateinit var myPageCardBubbleAbTestManager: MyPageCardBubbleAbTestManager

    private val viewModel: TabMyPageViewModel by viewModels()

    override val tabName: String
        get() = "マイページ"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SmartpassTheme {
                    val uiState by viewModel.uiState.collectAsState()
                    val memberCardUiState by viewModel.memberCardState.collectAsState()
                    val usageUiState by viewModel.usageState.collectAsState()
                    val menuUiState by viewModel.menuState.collectAsState()
                    val events by viewModel.events.collectAsState()
                    // Each event is handled once, oldest first, and then dropped from the model.
                    LaunchedEffect(events) {
                        events.firstOrNull()?.let { event ->
                            when (event) {
                                is TabMyPageViewModel.UiEvent.ShowWebView -> openUrl(event.url)
                            }
                            viewModel.consumeEvent(event)
                        }
                    }
                    MyPageScreen(
                        model = viewModel,
                        uiState = uiState,
                        memberCardUiState = memberCardUiState,
                        usageUiState = usageUiState,
                        menuUiState = menuUiState,
                        manager = myPageCardBubbleAbTestManager,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A plain load keeps what is already shown and fetches only what is missing or stale.
        viewModel.load(false)
    }

    override fun onReselected() {
        super.onReselected()
        viewModel.scrollToTop()
    }
}
