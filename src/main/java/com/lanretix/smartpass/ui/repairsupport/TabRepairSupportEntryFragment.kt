/*
 * Renders the repair support entry UI in a ComposeView that redraws from the view model's uiState
 * flow. The main screen, both bottom sheets and the error dialog are composed together, and each
 * is shown or hidden by its own state flag. Events arrive separately as a list in the view model.
 * The view collects that list only while it is started, acts on each event, then removes it from
 * mutableEvents.
 */
package com.lanretix.smartpass.ui.repairsupport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * The repair support entry screen in the "other" tab (MainActivity opens it for the
 * smps-app://repair_support link): the questions, the result, the help and result sheets and the
 * error dialog. Its view model's events open web pages or go back home with a message.
 */
@AndroidEntryPoint
class TabRepairSupportEntryFragment : Hilt_TabRepairSupportEntryFragment() {

    override val tabName: String? = null

    /**
     * Scoped to this fragment, so the view model and its state outlive a recreation of the view
     * but not the fragment.
     */
    private val viewModel: RepairSupportEntryViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SmartpassTheme {
                // Each new uiState recomposes every part below, and all of them read the same
                // snapshot.
                val uiState by viewModel.uiState.collectAsState()
                RepairSupportEntryScreen(model = viewModel, uiState = uiState)
                showRepairSupportEntryHelpBottomSheet(
                    viewModel = viewModel,
                    uiState = uiState,
                    visible = uiState.isOpenHelpBottomSheet,
                )
                ResultBottomSheet(
                    model = viewModel,
                    uiState = uiState,
                    isVisible = uiState.isOpenResultBottomSheet,
                )
                RepairSupportEntryErrorDialog(viewModel = viewModel, uiState = uiState)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission is a list of events, handled in the list's order.
        viewModel.events.onEach { events ->
            for (event in events) {
                when (event) {
                    is RepairSupportEntryViewModel.UiEvent.OpenWebView -> openUrl(event.url)
                    is RepairSupportEntryViewModel.UiEvent.MoveHome -> getMainActivity()?.let { activity ->
                        activity.openTab("MENU_ID_TOP", true)
                        activity.showSnackBar(getString(event.messageId), null, null)
                    }
                }
                // The handled event leaves the queue.
                viewModel.mutableEvents.update { list -> list.filter { it != event } }
            }
        }.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
