/*
 * Shows a coupon detail page inside a tab and switches it between a detail view and a barcode
 * view, driven by the view model's screenType flow. The two factory methods store the coupon
 * content as JSON in the fragment arguments. The page has a native title bar and a ComposeView.
 * Compose draws the screen for the current screenType and pushes screen light, capture mode,
 * overlay and music-player settings to the activity-scoped MainViewModel, while a separate flow
 * updates the title bar and footer. One-shot events from the view model are handled only while the
 * view is STARTED and are then removed from the pending list.
 */
package com.lanretix.smartpass.ui.coupon

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.AuPayActivity
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel.ScreenType
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel.UiState
import com.lanretix.smartpass.ui.home.ponta.PontaDirectEntryDialogFragment
import com.lanretix.smartpass.ui.main.MainViewModel
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

@AndroidEntryPoint
class TabCouponDetailFragment : Hilt_TabCouponDetailFragment() {

    companion object {

        /**
         * Argument keys; each factory sets exactly one of them, so the arguments carry either au
         * PAY content or weekly content, never both.
         */
        private const val EXTRA_AU_PAY_CONTENT = "EXTRA_AU_PAY_CONTENT"
        private const val EXTRA_WEEKLY_CONTENT = "EXTRA_WEEKLY_CONTENT"

        /**
         * Content is stored as a JSON string built by its kotlinx.serialization serializer, so
         * only the String key EXTRA_AU_PAY_CONTENT is set.
         */
        fun newInstanceForAuPay(auPayContent: CouponComponent.AuPayContent): TabCouponDetailFragment {
            return TabCouponDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        EXTRA_AU_PAY_CONTENT,
                        Json.encodeToString(CouponComponent.AuPayContent.serializer(), auPayContent)
                    )
                }
            }
        }

        /**
         * Same pattern as newInstanceForAuPay, but the JSON goes under EXTRA_WEEKLY_CONTENT.
         */
        fun newInstanceForWeekly(weeklyContent: CouponComponent.WeeklyContent): TabCouponDetailFragment {
            return TabCouponDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        EXTRA_WEEKLY_CONTENT,
                        Json.encodeToString(CouponComponent.WeeklyContent.serializer(), weeklyContent)
                    )
                }
            }
        }
    }

    /**
     * Scoped to this fragment, so each coupon detail page keeps its own screenType, uiState and
     * jobs.
     */
    private val viewModel: TabCouponDetailViewModel by viewModels()
    /**
     * Shared with the activity; this fragment uses it only for the overlay, screen light, capture
     * mode and the main UI event list.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Kept so updateBadgeCount and the screenType collector can reach the header; it is nulled in
     * onDestroyView so the fragment holds no destroyed view.
     */
    private var titleView: CommonTitleView? = null

    override val tabName: String
        get() = "クーポン詳細"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on childFragmentManager because the Ponta direct entry dialog is shown there,
        // and only results sent under this exact key reach the listener.
        childFragmentManager.setFragmentResultListener(
            "dismissKeyPontaDirectEntryDialogFragment",
            this,
            WebViewResultListener(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tab_coupon_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the opened-from-link flag whenever this page's view is torn down.
        appPrefs.setOpenedFromLink(false)
        titleView = null
    }

    override fun onPause() {
        super.onPause()
        // Stops an in-flight load while the page is not visible; onResume always starts a new one.
        viewModel.loadJob?.cancel()
        viewModel.loadJob = null
        // Hides any loading overlay so it does not stay on screen over whatever comes to the front
        // next.
        mainViewModel.hideOverlay()
        // The LaunchedEffect below runs only when screenType changes, not on pause or resume, so
        // the barcode light and capture settings are undone here and reapplied in onResume.
        if (viewModel.screenType.value == ScreenType.COUPON_DETAIL_BARCODE) {
            mainViewModel.changeScreenLight(false)
            mainViewModel.changeScreenCaptureMode(true)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.load(false)
        if (viewModel.screenType.value == ScreenType.COUPON_DETAIL_BARCODE) {
            mainViewModel.changeScreenLight(true)
            mainViewModel.changeScreenCaptureMode(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This local shadows the field, and the field is assigned only after setup at the end of
        // this block.
        val titleView = view.requireViewById<CommonTitleView>(R.id.layout_title)
        titleView.setTitle(R.string.coupon_detail_title)
        titleView.setMenuButtonVisibility(!AppRepository.isTablet)
        titleView.setBellButtonVisibility(true)
        titleView.setEditSearchKeywordVisibilityAndLoad(false)
        titleView.applyHeaderColors()
        titleView.setOnClickListener(object : CommonTitleView.OnClickListener {
            override fun onBackClick() {
                // Logged before handleBack, so the screen name reflects the view being left (for
                // example BARCODE, even though back then switches to COUPON_DETAIL).
                AnalyticsComponent.sendBackButtonEvent(
                    requireContext(),
                    viewModel.screenType.value.logScreenName(viewModel.couponId)
                )
                handleBack()
            }

            override fun onSearchClick() {
                // NOP
            }

            override fun onBellClick() {
                AnalyticsComponent.sendInfoListEvent(
                    titleView.context,
                    "クーポン詳細"
                )
                openNewsList()
            }

            override fun onMenuClick() {
                getMainActivity()?.toggleSideBar()
            }
        })
        this.titleView = titleView

        val screen = view.requireViewById<ComposeView>(R.id.coupon_detail_screen)
        // Disposes the composition with the fragment's view lifecycle rather than on window
        // detach, so it cannot outlive the view it reads from.
        screen.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        screen.setContent {
            val screenType by viewModel.screenType.collectAsState()
            val uiState by viewModel.uiState.collectAsState()
            val pontaCardState by viewModel.pontaCardState.collectAsState()
            // A plain property read, not a collected state, so changes to it do not trigger
            // recomposition by themselves.
            val isMultipleCouponSelection = viewModel.isMultipleCouponSelection
            SmartpassTheme {
                when (screenType) {
                    ScreenType.COUPON_DETAIL -> {
                        CouponDetailScreen(
                            viewModel = viewModel,
                            uiState = uiState,
                            isMultipleCouponSelection = isMultipleCouponSelection
                        )
                    }

                    ScreenType.COUPON_DETAIL_BARCODE -> {
                        // Both barcode variants get the same inputs, and the feature flag only
                        // picks which implementation draws them.
                        if (featureManager.isEnabled(FeatureFlag.MultipleCouponSelection)) {
                            CouponDetailBarcodeScreen(
                                viewModel = viewModel,
                                uiState = uiState,
                                pontaCardUiState = pontaCardState
                            )
                        } else {
                            CouponDetailBarcodeScreenOld(
                                viewModel = viewModel,
                                uiState = uiState,
                                pontaCardUiState = pontaCardState
                            )
                        }
                    }

                }
                // Drawn after the chosen screen in both modes, so dialogs sit above either one.
                CouponDetailDialogs(viewModel = viewModel, uiState = uiState)
            }
            // Keyed on screenType, so it runs once on first composition and again on each switch.
            // Entering the barcode view starts the Ponta card load, and returning to detail
            // cancels that job.
            LaunchedEffect(screenType) {
                when (screenType) {
                    ScreenType.COUPON_DETAIL -> {
                        getMainActivity()?.setMusicPlayerHidden(false)
                        mainViewModel.changeScreenLight(false)
                        mainViewModel.changeScreenCaptureMode(true)
                        viewModel.pontaCardJob?.cancel()
                        viewModel.pontaCardJob = null
                    }

                    ScreenType.COUPON_DETAIL_BARCODE -> {
                        getMainActivity()?.setMusicPlayerHidden(true)
                        mainViewModel.changeScreenLight(true)
                        mainViewModel.changeScreenCaptureMode(false)
                        viewModel.loadPontaCard(false)
                    }

                }
            }
            // The overlay is shown only for Error with isLoading true, and every other state hides
            // it. For example, Error(isLoading=true) adds ShowOverlay to the main event list, and
            // a later Error(isLoading=false) hides it.
            LaunchedEffect(uiState) {
                val state = uiState
                if (state is UiState.Error) {
                    if (state.isLoading) {
                        mainViewModel.mutableUiEvents.update { it + MainViewModel.UiEvent.ShowOverlay }
                    } else {
                        mainViewModel.hideOverlay()
                    }
                } else {
                    mainViewModel.hideOverlay()
                }
            }
        }

        // flowWithLifecycle restarts collection each time the view reaches STARTED, so the current
        // screenType is re-emitted and refreshData runs again whenever the page returns to the
        // foreground, not only on real switches.
        viewModel.screenType
            .onEach {
                refreshData()
                when (it) {
                    ScreenType.COUPON_DETAIL -> {
                        this.titleView?.apply {
                            setTitle(R.string.coupon_detail_title)
                            setMenuButtonVisibility(!AppRepository.isTablet)
                            setBellButtonVisibility(true)
                        }
                        getMainActivity()?.setFooterVisibility(View.VISIBLE)
                    }

                    ScreenType.COUPON_DETAIL_BARCODE -> {
                        this.titleView?.apply {
                            setTitle(R.string.coupon_detail_barcode_title)
                            setMenuButtonVisibility(false)
                            setBellButtonVisibility(false)
                        }
                        getMainActivity()?.setFooterVisibility(View.GONE)
                    }

                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Events stay in the view model's list until handled here, so events raised while the view
        // is stopped are delivered on the next STARTED.
        viewModel.uiEvents
            .onEach { events ->
                events.forEach { event ->
                    when (event) {
                        is TabCouponDetailViewModel.UiEvent.ShowWebView -> {
                            openUrl(
                                url = event.url,
                                gaPageName = "クーポン詳細"
                            )
                        }

                        is TabCouponDetailViewModel.UiEvent.GetAuPayCoupon -> {
                            // Opens au PAY on the given link and coupon id instead of its home
                            // screen.
                            val intent = Intent(requireContext(), AuPayActivity::class.java)
                            intent.putExtra("au_pay_open_home", false)
                            intent.putExtra("link_url", event.linkUrl)
                            intent.putExtra("au_pay_coupon_id", event.auPayCouponId)
                            startActivity(intent)
                        }

                        is TabCouponDetailViewModel.UiEvent.ShowDirectEntryDialog -> {
                            // The dialog's dismissal result comes back through the listener
                            // registered in onCreate.
                            PontaDirectEntryDialogFragment.newInstance(
                                event.campaignId,
                                event.viewItem,
                                viewModel.screenType.value.logScreenName(viewModel.couponId)
                            ).show(childFragmentManager, "PontaDirectEntryDialogFragment")
                        }

                        is TabCouponDetailViewModel.UiEvent.OpenAuPay -> {
                            startActivity(AuPayActivity.newHomeIntent(requireContext()))
                        }

                        is TabCouponDetailViewModel.UiEvent.OpenMultipleCouponSelection -> {
                            // Pushes the multiple coupon selection page for the same couponId,
                            // with the same page-name string used elsewhere in this fragment.
                            pushFragment(
                                TabMultipleCouponSelectionFragment.newInstance(
                                    "クーポン詳細",
                                    viewModel.couponId,
                                )
                            )
                        }
                    }
                    // Drop the handled event from the pending list
                    viewModel.mutableUiEvents.update { current -> current.filter { it != event } }
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Does nothing when the view is gone, because titleView is then null.
     */
    override fun updateBadgeCount(newsIndex: Int, unreadCount: Int) {
        titleView?.setBadgeCount(newsIndex, unreadCount)
    }

    /**
     * Always claims the back press, and handleBack decides what it actually does.
     */
    override fun consumesBackPress(): Boolean {
        handleBack()
        return true
    }

    /**
     * Tab switching is blocked while the barcode view is up.
     */
    override fun allowsTabSwitch(): Boolean {
        return when (viewModel.screenType.value) {
            ScreenType.COUPON_DETAIL -> true
            ScreenType.COUPON_DETAIL_BARCODE -> false
        }
    }

    /**
     * Uses the same mapping as allowsTabSwitch: true only in the detail view.
     */
    override val isNotFromPush: Boolean
        get() = when (viewModel.screenType.value) {
            ScreenType.COUPON_DETAIL -> true
            ScreenType.COUPON_DETAIL_BARCODE -> false
        }

    /**
     * Back is ignored while an error state is still loading. Otherwise the barcode view goes back
     * to detail, and the detail view pops the child back stack or, if nothing was popped, falls
     * back to onReselected.
     */
    private fun handleBack() {
        val uiState = viewModel.uiState.value
        if (uiState is UiState.Error && uiState.isLoading) {
            return
        }
        when (viewModel.screenType.value) {
            ScreenType.COUPON_DETAIL_BARCODE -> {
                viewModel.changeScreenType(ScreenType.COUPON_DETAIL)
            }

            ScreenType.COUPON_DETAIL -> {
                if (!popChildBackStack()) {
                    onReselected()
                }
            }
        }
    }

}
