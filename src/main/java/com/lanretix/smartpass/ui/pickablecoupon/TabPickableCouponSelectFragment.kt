/*
 * Hosts the coupon course selection tab. It combines a classic title bar view with a Compose
 * screen that renders the view model's UI state, a tutorial dialog and a selection dialog. Click
 * callbacks are handed to Compose as handler objects built from this fragment and an integer kind.
 * One-shot events from the view model are collected only while the view is started. They become
 * navigation to the home tab, dialog requests on the shared main view model, or a web page, and
 * each is then reported as consumed. Every resume reloads the view model, and destroying the view
 * drops the title bar reference and clears the opened-from-link preference.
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
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * コースの選択画面
 * */
@AndroidEntryPoint
class TabPickableCouponSelectFragment : Hilt_TabPickableCouponSelectFragment() {
    companion object

    /**
     * viewModels() scopes this one to the fragment. The main view model below comes from
     * activityViewModels() and is shared with the hosting activity, so requests made on it outlive
     * this tab.
     */
    private val viewModelDelegate: PickableCouponSelectViewModel by viewModels()
    val viewModel: PickableCouponSelectViewModel get() = viewModelDelegate
    private val mainViewModelDelegate: MainViewModel by activityViewModels()
    val mainViewModel: MainViewModel get() = mainViewModelDelegate

    /**
     * Also used as the screen label for the bell-click analytics event.
     */
    override val tabName: String get() = "えらべるクーポン"
    override val isNotFromPush: Boolean get() = true

    /**
     * Set only between onViewCreated and onDestroyView. Outside that window it is null, so badge
     * and title updates do nothing.
     */
    private var titleView: CommonTitleView? = null

    override fun allowsTabSwitch(): Boolean = true

    override fun updateBadgeCount(newsIndex: Int, unreadCount: Int) {
        titleView?.setBadgeCount(newsIndex, unreadCount)
    }

    /**
     * Always claims the back press. It pops a child back stack entry if one exists and otherwise
     * falls back to onReselected. The title bar's back button repeats this same logic.
     */
    override fun consumesBackPress(): Boolean {
        if (!popChildBackStack()) {
            onReselected()
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab_pickable_coupon_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CommonTitleView>(R.id.layout_title).run {
            setTitle(R.string.pickable_coupon_select_title)
            // The side-bar menu button is shown only on non-tablet devices.
            setMenuButtonVisibility(AppRepository.isTablet.not())
            setEditSearchKeywordVisibilityAndLoad(false)
            applyHeaderColors()
            setOnClickListener(
                object : CommonTitleView.OnClickListener {
                    override fun onMenuClick() {
                        getMainActivity()?.toggleSideBar()
                    }

                    override fun onSearchClick() {
                        // NonOp
                    }

                    override fun onBackClick() {
                        // Logs the back-button event with its own screen label before navigating.
                        AnalyticsComponent.sendBackButtonEvent(requireContext(), "コース選択")
                        if (!popChildBackStack()) {
                            onReselected()
                        }
                    }

                    override fun onBellClick() {
                        AnalyticsComponent.sendInfoListEvent(context, tabName)
                        openNewsList()
                    }
                }
            )
            // Kept so that updateBadgeCount and the selected-course observer can reach the title
            // bar later.
            this@TabPickableCouponSelectFragment.titleView = this
        }

        /**
         * コース選択画面 rootView
        */
        view.findViewById<ComposeView>(
            R.id.pickable_coupon_select_screen,
        ).apply {
            // Ties the composition to the view tree's lifecycle, so it is disposed with the
            // fragment's view even while the fragment instance itself lives on.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                // The screen and both dialogs recompose whenever the view model's UI state
                // changes.
                val uiState by viewModel.uiState.collectAsState()

                SmartpassTheme {

                    /**
                     * コース選択中画面 content
                     * */
                    PickableCouponSelectScreen(
                        uiState = uiState,
                        onHelpClick = CouponSelectClickHandler(this@TabPickableCouponSelectFragment, 0),
                        onDetailClick = CouponCourseClickHandler(this@TabPickableCouponSelectFragment, 1),
                        onSelectClick = CouponCourseClickHandler(this@TabPickableCouponSelectFragment, 0),
                        onConfirmClick = CouponCourseClickHandler(this@TabPickableCouponSelectFragment, 2),
                    )

                    /**
                     * チュートリアルダイアログ
                    */
                    TutorialDialog(viewModel, uiState)

                    /**
                     * コース選択ダイアログ
                    */
                    uiState.dialog.let { dialog ->
                        PickableCouponDialog(
                            type = dialog?.dialogType,
                            imageUrl = dialog?.imageUrl,
                            onOkClick = PickableCouponDialogAction(this@TabPickableCouponSelectFragment, uiState, 0),
                            onDismiss = PickableCouponDialogAction(this@TabPickableCouponSelectFragment, uiState, 1),
                            onOkClickOutOfStock = CouponSelectClickHandler(this@TabPickableCouponSelectFragment, 1),
                        )
                    }
                }
            }
        }

        /**
         * イベント処理 observe
        */
        viewModel.events
            .onEach { events ->
                events.forEach { event ->
                    when (event) {
                        is PickableCouponSelectViewModel.UiEvent.MoveHomeOnComplete -> {
                            // ホーム画面の表示
                            getMainActivity()?.openTab("MENU_ID_TOP", true)
                            // コース選択完了のダイアログ表示
                            mainViewModel.requestOpenPickableCouponCompleteDialog()
                        }

                        is PickableCouponSelectViewModel.UiEvent.MoveHomeOnAlreadySelected -> {
                            // ホーム画面の表示
                            getMainActivity()?.openTab("MENU_ID_TOP", true)
                            // 選択済みコースの表示
                            mainViewModel.requestOpenPickableCouponAlreadySelectedDialog(event.selectedCourseId, event.course)
                        }

                        is PickableCouponSelectViewModel.UiEvent.ShowWebView -> {
                            // The analytics page name is the same string as tabName.
                            openUrl(event.url, gaPageName = "えらべるクーポン")
                        }
                    }
                    // Every event is reported as consumed after its branch runs, whatever its
                    // type.
                    viewModel.consumedEvent(event)
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        /**
         * 「選択中」の「コース名」の observe
        */
        viewModel.selectedCourseId
            .onEach { course ->
                course?.let { courseId ->
                    titleView?.setTitle(courseId)
                }

            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Runs each time the view is torn down, including when the fragment stays on the back stack
     * and later recreates its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the "opened from a link" preference whenever this view is torn down.
        appPrefs.setOpenedFromLink(false)

        // Dropping the title bar reference keeps the destroyed view from being held by this
        // fragment.
        titleView = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only on first creation, so state is requested again whenever
        // the tab returns to the foreground.
        viewModel.load()

        // The screen-view event is sent after load has been started, again on every resume.
        viewModel.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView, CouponSelectAnalyticsLambda(3))
        analyticsManager.sendLastAccessedDTime()
    }
}
