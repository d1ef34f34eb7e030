package com.lanretix.smartpass.ui.services

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.lanretix.smartpass.core.model.ServiceListItem
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.pullToRefreshBox
import com.lanretix.smartpass.ui.component.maxWidthScaffold

/**
 * Compose-based view that shows the service list.
 *
 * This View owns UI state via Compose state and exposes setters that trigger recomposition.
 */
class ServiceListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(
    context, attrs, 0
) {
    /**
     * Kept in Compose state so Content recomposes when a view model is assigned after the view is
     * attached.
     */
    private val viewModelState = mutableStateOf<ServiceListViewModel?>(null)
    private val onClickItemState = mutableStateOf<(ServiceListItem) -> Unit>({})

    /**
     * Backing ViewModel used to fetch and hold UI state for the screen.
     * Assigning a new value triggers recomposition.
     */
    var viewModel: ServiceListViewModel?
        get() = viewModelState.value
        set(value) {
            viewModelState.value = value
        }

    /**
     * Click callback for a list item.
     * Assigning a new value triggers recomposition.
     */
    var onClickItem: (ServiceListItem) -> Unit
        get() = onClickItemState.value
        set(value) {
            onClickItemState.value = value
        }

    @Composable
    override fun Content() {
        // Nothing is rendered until a view model is set.
        val target = viewModel ?: return
        SmartpassTheme {
            // onRefresh calls reload, which returns without fetching while the state is already
            // Loading, so repeated pulls start no extra request.
            pullToRefreshBox(
                refreshing = target.uiState.value is UiState.Loading,
                onRefresh = target::reload,
            ) {
                maxWidthScaffold() {
                    // Reading uiState.value here subscribes this body to it. Initial and Loading
                    // render nothing, so during Loading only the refresh indicator shows.
                    when (val state = target.uiState.value) {
                        is UiState.Initial -> Unit
                        is UiState.Loading -> Unit
                        is UiState.Error -> ErrorContent()
                        is UiState.Success -> ServiceListSections(
                            sections = state.serviceList.sections,
                            bubbles = state.serviceList.bubbles,
                            // The tap is logged with the section title, the item title and the
                            // bubble text, then handed to the view's item callback.
                            onClickItem = { section, item, bubble ->
                                target.firebaseEvent.serviceList.onServiceTap(
                                    section.title,
                                    item.title,
                                    bubble?.text,
                                )
                                onClickItem(item)
                            },
                        )
                    }
                }
            }
        }
    }
}
