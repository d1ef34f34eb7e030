/*
 * Hosts the multiple-coupon selection screen: a title header plus a Compose view that draws the
 * view model's screen and dialog state. It merges this with the coupon component's selected
 * weekly-content ids. Back presses from the header or the system both cancel any issue in progress
 * and raise the save-or-discard dialog instead of leaving directly. One-shot UI events from the
 * view model are collected while the view is started. Each event either closes the screen or opens
 * the barcode screen, and is then removed from the view model's pending list. Loading is started
 * in onResume and cancelled in onPause, so it only runs while the fragment is resumed.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel.DialogState
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel.UiEvent
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel.UiState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@AndroidEntryPoint
internal class TabMultipleCouponSelectionFragment : Hilt_TabMultipleCouponSelectionFragment() {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so badge updates arriving without a view
     * are ignored.
     */
    private var titleView: CommonTitleView? = null

    private val viewModel: TabMultipleCouponSelectionViewModel by viewModels()

    override val tabName: String
        get() = "複数クーポン選択画面"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_tab_multiple_coupon, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        titleView = null
        // The opened-from-link flag is cleared whenever this view is torn down.
        appPrefs.setOpenedFromLink(false)
    }

    /**
     * Cancelling the load job and nulling it lets the next onResume start a fresh load rather than
     * keep a stale one.
     */
    override fun onPause() {
        super.onPause()
        viewModel.loadJob?.cancel()
        viewModel.loadJob = null
        viewModel.cancelIssue()
    }

    /**
     * Runs on every return to the foreground, so the screen-view event and the load repeat each
     * time, not just on first creation.
     */
    override fun onResume() {
        super.onResume()
        viewModel.analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) { }
        viewModel.analyticsManager.sendLastAccessedDTime()
        viewModel.load()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Create and initialize header view
        view.requireViewById<CommonTitleView>(R.id.layout_title).apply {
            setTitle(R.string.multiple_coupon_selection_title)
            setBackButtonVisibility(true)
            setMenuButtonVisibility(false)
            setBellButtonVisibility(false)
            setEditSearchKeywordVisibilityAndLoad(false)
            applyHeaderColors()
            // The back arrow does not pop the screen; it defers to the save-or-discard dialog
            // shown by DialogStateContent.
            setOnClickListener(
                object : CommonTitleView.OnClickListener {
                    override fun onBackClick() {
                        viewModel.cancelIssue()
                        viewModel.dialogStateFlow.value = DialogState.SaveOrDiscardChanges
                        AnalyticsComponent.sendBackButtonEvent(requireContext(), "クーポン選択")
                    }

                    override fun onSearchClick() {
                        // Do nothing
                    }

                    override fun onBellClick() {
                        // Do nothing
                    }

                    override fun onMenuClick() {
                        // Do nothing
                    }
                },
            )

            this@TabMultipleCouponSelectionFragment.titleView = this
        }

        // Create and initialize view.
        view.requireViewById<ComposeView>(R.id.multiple_coupon_screen).apply {
            // Ties the composition to the fragment's view lifecycle so it is disposed when the
            // view is destroyed, not when the fragment is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val uiState by viewModel.uiState.collectAsState()
                val dialogState by viewModel.dialogState.collectAsState()
                // The selection is read from the shared coupon component rather than the view
                // model, so the screen and the barcode hand-off use the same set.
                val selectedCouponIds by this@TabMultipleCouponSelectionFragment.couponComponent.selectedWeeklyContentIdsState.collectAsState()

                SmartpassTheme {
                    MultipleCouponSelectionScreen(
                        model = viewModel,
                        uiState = uiState,
                        selectedWeeklyContents = selectedCouponIds,
                    )
                    DialogStateContent(
                        model = viewModel,
                        dialogState = dialogState,
                    )
                }
            }
        }

        // Subscribe to UI events and process events.
        viewModel.uiEvents
            .onEach { events ->
                events.forEach { event ->
                    when (event) {
                        is UiEvent.CloseScreen -> {
                            // When the child back stack has nothing to pop, onReselected is used
                            // as the fallback way to close.
                            if (!popChildBackStack()) {
                                onReselected()
                            }
                        }

                        is UiEvent.OpenMultipleCouponBarcodeScreen -> {
                            // Both values are read at the moment the event is handled, not from
                            // the last composed snapshot.
                            val screenUiState = viewModel.uiState.value
                            val selectedCouponIds = this@TabMultipleCouponSelectionFragment.couponComponent.selectedWeeklyContentIdsState.value
                            // If the state is not Success, no screen opens, but the event is still
                            // removed below, so it is dropped rather than retried.
                            if (screenUiState is UiState.Success) {
                                pushFragment(
                                    MultipleCouponBarcodeFragment().apply {
                                        arguments = Bundle().apply {
                                            // Only coupons whose id is in the selection are sent,
                                            // in couponList order; with ids 1, 2, 3 listed and {3,
                                            // 1} selected, the JSON holds the weekly contents for
                                            // 1 then 3.
                                            putString(
                                                "EXTRA_COUPON_BARCODE",
                                                Json.encodeToString(
                                                    ListSerializer(CouponComponent.WeeklyContent.serializer()),
                                                    screenUiState.couponList
                                                        .filter { selectedCouponIds.contains(it.weeklyContent.couponId) }
                                                        .map { it.weeklyContent },
                                                ),
                                            )
                                        }
                                    },
                                )
                            }
                        }
                    }
                    // Marks the event as consumed. filter drops every element equal to it, so
                    // identical pending events are cleared together. Events not reached before the
                    // view stops stay pending and are handled when collection restarts at STARTED.
                    viewModel.uiEventsFlow.update { current -> current.filter { it != event } }
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override val isNotFromPush: Boolean
        get() = false

    override val isNotQrReader: Boolean
        get() = false

    override fun allowsTabSwitch(): Boolean = false

    /**
     * Always returns true, so the system back press is consumed here and only the dialog decides
     * whether the screen closes.
     */
    override fun consumesBackPress(): Boolean {
        viewModel.cancelIssue()
        viewModel.dialogStateFlow.value = DialogState.SaveOrDiscardChanges
        return true
    }

    override fun updateBadgeCount(newsIndex: Int, unreadCount: Int) {
        titleView?.setBadgeCount(newsIndex, unreadCount)
    }

    companion object {

        /**
         * The previous category id is stored only when non-null, so a reader must treat the key as
         * optional.
         */
        fun newInstance(previousScreenName: String, previousCategoryId: Long?) =
            TabMultipleCouponSelectionFragment().apply {
                arguments = Bundle().apply {
                    previousCategoryId?.let { putLong("EXTRA_COUPON_ID", it) }
                    putString("EXTRA_PREVIOUS_SCREEN_NAME", previousScreenName)
                }
            }
    }
}
