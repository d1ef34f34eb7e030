/*
 * Shows a pickable coupon's course detail inside a tab, with a CommonTitleView header above a
 * Compose screen drawn from the view model's uiStateFlow. newInstance stores the shelf and course
 * ids as a JSON-encoded PickableInfo argument. Each onResume reloads the view model. Two flows
 * bound to the view lifecycle keep the title in sync and turn queued UI events into navigation
 * through the main activity and the activity-scoped MainViewModel. titleView is held only between
 * onViewCreated and onDestroyView, so header updates outside that window do nothing.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json

@AndroidEntryPoint
class TabPickableCouponDetailFragment : Hilt_TabPickableCouponDetailFragment() {

    companion object {
        /**
         * Instances built here always start with isSelectedCourse false. The argument key is a
         * bare string literal, so any code that reads it must use the identical text.
         */
        fun newInstance(
            shelfId: String,
            courseId: String
        ): TabPickableCouponDetailFragment {
            return TabPickableCouponDetailFragment().apply {
                arguments = Bundle().apply {
                    val pickableInfo = PickableCouponDetailViewModel.PickableInfo(
                        shelfId = shelfId,
                        courseId = courseId,
                        isSelectedCourse = false
                    )
                    putString(
                        "EXTRA_PICKABLE_INFO",
                        Json.encodeToString(
                            PickableCouponDetailViewModel.PickableInfo.serializer(),
                            pickableInfo
                        )
                    )
                }
            }
        }
    }

    /**
     * Scoped to this fragment, while mainViewModel below is scoped to the host activity, which
     * lets requests made here be handled after this screen is left.
     */
    internal val viewModel by viewModels<PickableCouponDetailViewModel>()

    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Assigned in onViewCreated and set back to null in onDestroyView, so it never points at a
     * destroyed view.
     */
    private var titleView: CommonTitleView? = null

    override val isNotFromPush: Boolean
        get() = true

    override val tabName: String
        get() = "\u30b3\u30fc\u30b9\u8a73\u7d30"

    /**
     * Matches the header back button: pop a child entry if there is one, otherwise call
     * onReselected. It always returns true, so the back press is never passed on.
     */
    override fun consumesBackPress(): Boolean {
        if (popChildBackStack().not()) {
            onReselected()
        }
        return true
    }

    override fun allowsTabSwitch(): Boolean {
        return false
    }

    /**
     * If no view exists yet or it has been destroyed, titleView is null and the badge update is
     * dropped.
     */
    override fun updateBadgeCount(newsIndex: Int, unreadCount: Int) {
        titleView?.setBadgeCount(newsIndex, unreadCount)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_tab_pickable_coupon_detail,
            container,
            false
        )
    }

    /**
     * load runs on every resume, not only the first, so returning to this tab refreshes the data.
     * Used coupons are loaded only when pickableInfo is non-null and its isSelectedCourse is true.
     */
    override fun onResume() {
        super.onResume()
        viewModel.load()

        if (viewModel.pickableInfo?.isSelectedCourse == true) {
            viewModel.loadUsedCoupons()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CommonTitleView>(R.id.layout_title).apply {
            setTitle(R.string.pickable_coupon_detail_title)
            // The menu button is hidden on tablets and shown on other devices.
            setMenuButtonVisibility(!AppRepository.isTablet)
            setEditSearchKeywordVisibilityAndLoad(false)
            applyHeaderColors()
            setOnClickListener(object : CommonTitleView.OnClickListener {
                override fun onBackClick() {
                    AnalyticsComponent.sendBackButtonEvent(requireContext(), tabName)
                    if (popChildBackStack().not()) {
                        onReselected()
                    }
                }

                // Search clicks do nothing on this screen.
                override fun onSearchClick() {
                }

                override fun onBellClick() {
                    AnalyticsComponent.sendInfoListEvent(context, tabName)
                    openNewsList()
                }

                override fun onMenuClick() {
                    getMainActivity()?.toggleSideBar()
                }
            })
            // The reference is stored only after the listener is attached, so updateBadgeCount
            // acts on a fully set-up header.
            this@TabPickableCouponDetailFragment.titleView = this
        }

        view.findViewById<ComposeView>(R.id.pickable_coupon_detail_screen).apply {
            // The composition is disposed together with the view's lifecycle rather than the
            // fragment's, so it does not outlive onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Both the screen and the dialog read this one state value, so a single state
                // change recomposes both.
                val state by viewModel.uiStateFlow.collectAsState()
                SmartpassTheme {
                    // All four callbacks use the same handler class bound to this fragment and
                    // differ only in the integer passed to it.
                    PickableCouponDetailScreen(
                        model = viewModel,
                        uiState = state,
                        onPurchaseButtonClick = CouponDetailClickHandler(this@TabPickableCouponDetailFragment, 1),
                    )
                    PickableCouponDialog(
                        type = state.dialogType,
                        imageUrl = state.confirmDialogImageUrl,
                        onOkClick = CouponDetailClickHandler(this@TabPickableCouponDetailFragment, 0),
                        onDismiss = CouponDetailClickHandler(this@TabPickableCouponDetailFragment, 2),
                        onOkClickOutOfStock = CouponDetailClickHandler(this@TabPickableCouponDetailFragment, 3)
                    )
                }
            }
        }

        // 受け取った文字列をタイトルに設定する
        viewModel.selectedCourseIdState
            .onEach { title ->
                title?.let { titleView?.setTitle(it) }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each emission is a list of events. Every event is handled and then passed to
        // consumeEvent, whatever branch it took, so it is not handled again. Because collection
        // pauses below STARTED, events that arrive while the view is stopped wait until it starts
        // again.
        viewModel.uiEventsFlow
            .onEach { uiEvents ->
                uiEvents.forEach { uiEvent ->
                    when (uiEvent) {
                        is PickableCouponDetailViewModel.UiEvent.MoveHomeOnAlreadySelected -> {
                            // The top tab opens first, and then the dialog request goes to the
                            // activity-scoped view model so it can be shown over that tab.
                            getMainActivity()?.openTab("MENU_ID_TOP", true)
                            mainViewModel.requestOpenPickableCouponAlreadySelectedDialog(
                                selectedCourseId = uiEvent.selectedCourseId,
                                course = uiEvent.course
                            )
                        }

                        is PickableCouponDetailViewModel.UiEvent.MoveHomeOnComplete -> {
                            getMainActivity()?.openTab("MENU_ID_TOP", true)
                            mainViewModel.requestOpenPickableCouponCompleteDialog()
                        }

                        is PickableCouponDetailViewModel.UiEvent.MoveCouponSelect -> {
                            // If pickableInfo or its shelfId is null, no navigation happens, but
                            // the event is still consumed afterward.
                            viewModel.pickableInfo?.shelfId?.let { shelfId ->
                                getMainActivity()?.openPickableCouponSelect(shelfId = shelfId, fromSideBar = false)
                            }
                        }

                        is PickableCouponDetailViewModel.UiEvent.ShowCouponDetail -> {
                            openCouponDetail(uiEvent)
                        }
                    }
                    // 処理が完了したイベントを State から削除
                    viewModel.consumeEvent(uiEvent)
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The opened-from-link flag is reset whenever this view is torn down, whether or not the
        // screen was reached from a link.
        appPrefs.setOpenedFromLink(false)

        titleView = null
    }

    /**
     * The destination URL comes entirely from the event, and this fragment does not check it.
     */
    private fun openCouponDetail(uiEvent: PickableCouponDetailViewModel.UiEvent.ShowCouponDetail) {
        // Uses the same literal as tabName. Changing one does not change the other.
        openUrl(
            url = uiEvent.url,
            gaPageName = "\u30b3\u30fc\u30b9\u8a73\u7d30"
        )
    }
}
