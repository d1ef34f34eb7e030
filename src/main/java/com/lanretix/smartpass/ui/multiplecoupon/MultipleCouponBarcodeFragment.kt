/*
 * Hosts the multiple-coupon barcode screen by inflating a layout that holds a title bar and a
 * ComposeView, which renders state collected from the fragment-scoped view model. The lifecycle
 * drives the data: onResume starts both loads and sends screen-light and capture-mode requests to
 * the activity-scoped MainViewModel, and onPause cancels the jobs and sends the opposite values.
 * The Compose effects turn view model state and events into overlay requests and an activity
 * launch. Back presses, the title's back button and retry all go through refreshIfNeeded.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.AuPayActivity
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.update

@AndroidEntryPoint
class MultipleCouponBarcodeFragment : Hilt_MultipleCouponBarcodeFragment() {

    /**
     * activityViewModels scopes this model to the host activity, so overlay, light and capture
     * requests change state the activity shares, while viewModels below gives this fragment its
     * own instance.
     */
    private val mainViewModelLazy: Lazy<MainViewModel> = activityViewModels()
    private val viewModelLazy: Lazy<MultipleCouponBarcodeViewModel> = viewModels()

    private var titleView: CommonTitleView? = null

    override val isNotFromPush: Boolean
        get() = false

    override val isNotQrReader: Boolean
        get() = false

    override val tabName: String
        get() = "バーコード利用"

    /**
     * Always returns true, so the back press is always consumed here even when refreshIfNeeded
     * ignores it.
     */
    override fun consumesBackPress(): Boolean {
        refreshIfNeeded()
        return true
    }

    override fun updateBadgeCount(newsIndex: Int, unreadCount: Int) {
        titleView?.setBadgeCount(newsIndex, unreadCount)
    }

    private val mainViewModel: MainViewModel
        get() = mainViewModelLazy.value

    private val viewModel: MultipleCouponBarcodeViewModel
        get() = viewModelLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_multiple_coupon_barcode, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        appPrefs.setOpenedFromLink(false)
        // Dropped with the view so that updateBadgeCount, which uses a safe call, does nothing between
        // onDestroyView and the next onViewCreated.
        titleView = null
    }

    /**
     * Cancels and nulls both jobs while off screen, then hides any overlay the uiState effect may
     * have shown and reverses the requests made in onResume.
     */
    override fun onPause() {
        super.onPause()
        viewModel.loadJob?.cancel()
        viewModel.loadJob = null
        viewModel.pontaCardJob?.cancel()
        viewModel.pontaCardJob = null
        mainViewModel.hideOverlay()
        mainViewModel.changeScreenLight(false)
        mainViewModel.changeScreenCaptureMode(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so data is reloaded each time the
        // fragment returns to the foreground.
        viewModel.load(false)
        viewModel.loadPontaCard(false)
        mainViewModel.changeScreenLight(true)
        mainViewModel.changeScreenCaptureMode(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks this id, rather than returning null.
        val titleView = view.requireViewById<CommonTitleView>(R.id.layout_title)
        titleView.setTitle(R.string.coupon_detail_barcode_title)
        titleView.setMenuButtonVisibility(false)
        titleView.setBellButtonVisibility(false)
        titleView.setEditSearchKeywordVisibilityAndLoad(false)
        titleView.applyServiceLogo()
        // Only the back click has behaviour; the other callbacks are intentionally empty because
        // those buttons are hidden above.
        titleView.setOnClickListener(object : CommonTitleView.OnClickListener {
            override fun onBackClick() {
                refreshIfNeeded()
            }

            override fun onMenuClick() {

            }

            override fun onBellClick() {

            }

            override fun onSearchClick() {

            }
        })
        this.titleView = titleView
        view.requireViewById<ComposeView>(R.id.multiple_coupon_barcode_screen).apply {
            // Ties the composition to the view tree's lifecycle, so it is disposed when the
            // fragment's view is destroyed rather than when the view is merely detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val uiState = viewModel.uiState.collectAsState()
                val uiEvent = viewModel.uiEvent.collectAsState()
                val pontaCardState = viewModel.pontaCardState.collectAsState()
                val dialogState = viewModel.dialogState.collectAsState()
                SmartpassTheme {
                    MultipleCouponBarcodeScreen(
                        model = viewModel,
                        uiState = uiState.value,
                        pontaCardUiState = pontaCardState.value,
                        onRetry = { refreshIfNeeded() },
                    )
                    StateDialog(
                        state = dialogState.value,
                        viewModel = viewModel
                    )
                }
                // Re-runs whenever uiState changes: FetchAPIError with isLoading true appends
                // ShowOverlay, while FetchAPIError with isLoading false, or any other state, hides
                // the overlay.
                LaunchedEffect(uiState.value) {
                    val state = uiState.value
                    if (state is MultipleCouponBarcodeViewModel.UiState.FetchAPIError) {
                        if (state.isLoading) {
                            // update applies the append atomically to the current value, so events
                            // already queued in the flow are kept.
                            mainViewModel.mutableUiEvents.update { it + MainViewModel.UiEvent.ShowOverlay }
                        } else {
                            mainViewModel.hideOverlay()
                        }
                    } else {
                        mainViewModel.hideOverlay()
                    }
                }
                LaunchedEffect(uiEvent.value) {
                    val event = uiEvent.value
                    if (event is MultipleCouponBarcodeViewModel.UiEvent.OpenAuPay) {
                        startActivity(AuPayActivity.newHomeIntent(requireContext()))
                        // Resetting to null consumes the event; a StateFlow ignores a value equal
                        // to its current one, so without this a later OpenAuPay would not change
                        // the key and would not relaunch.
                        viewModel.mutableUiEvent.value = null
                    }
                }
            }
        }
    }

    /**
     * While an error state is still loading, the request is dropped. Otherwise a child back stack
     * entry is popped, and only when there is nothing to pop does onReselected run.
     */
    private fun refreshIfNeeded() {
        val state = viewModel.uiState.value
        if (
            state is MultipleCouponBarcodeViewModel.UiState.FetchAPIError &&
            state.isLoading
        ) {
            return
        }
        if (!popChildBackStack()) {
            onReselected()
        }
    }

    companion object
}
