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

    private val viewModelDelegate: PickableCouponSelectViewModel by viewModels()
    val viewModel: PickableCouponSelectViewModel get() = viewModelDelegate
    private val mainViewModelDelegate: MainViewModel by activityViewModels()
    val mainViewModel: MainViewModel get() = mainViewModelDelegate

    override val tabName: String get() = "えらべるクーポン"
    override fun isNotFromPush(): Boolean = true

    private var titleView: CommonTitleView? = null

    override fun allowsTabSwitch(): Boolean = true

    override fun updateBadgeCount(count: Int, tabIndex: Int) {
        // Does nothing while no view exists, before onViewCreated or after onDestroyView.
        titleView?.setBadgeCount(count, tabIndex)
    }

    /**
     * Always reports the press as handled. Back first pops the child back stack and otherwise
     * falls back to onReselected(), so back never leaves this tab through default handling.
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
        return inflater.inflate(R.layout.fragment_tab_pickable_coupon_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CommonTitleView>(R.id.layout_title).run {
            setTitle(R.string.pickable_coupon_select_title)
            // The menu button is shown only on non-tablet devices.
            setMenuButtonVisibility(AppRepository.isTablet().not())
            setEditSearchKeywordVisibilityAndLoad(false)
            applyHeaderColors()
            setOnClickListener(
                object : CommonTitleView.OnClickListener {
                    override fun onMenuClick() {
                        // NonOp
                    }

                    override fun onSearchClick() {
                        mainActivity?.toggleSideBar()
                    }

                    override fun onBackClick() {
                        AnalyticsComponent.sendBackButtonEvent(viewModel.application, "コース選択")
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
            // Stored only after the title and listener are configured, so badge updates always
            // reach a fully set-up view.
            titleView = this
        }

        /**
         * コース選択画面 rootView
        */
        view.findViewById<ComposeView>(
            R.id.pickable_coupon_select_screen,
        ).apply {
            // The composition is disposed with the fragment's view lifecycle rather than on window
            // detach, so it survives detach and reattach while the same view exists.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                // Every new uiState recomposes the screen and both dialogs below.
                val uiState by viewModel.uiState.collectAsState()

                SmartpassTheme(
                    allowTransparencyInDarkMode = false
                ) {

                    /**
                     * コース選択中画面 content
                     * */
                    pickableCouponSelectScreen(
                        resource = uiState,
                        onCoursePictureDetailClick = { course -> viewModel.showCoursePictureDetail(course) },
                        onDetailClick = { course -> viewModel.showCourseDetail(course) },
                        onSelectCourse = { course -> viewModel.selectCourse(course) },
                        onBackClick = {
                            if (!popChildBackStack()) {
                                // Same fallback as the hardware back press when the child back
                                // stack is empty.
                                onReselected()
                            }
                        },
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
                            dialogType = dialog?.dialogType,
                            imageUrl = dialog?.imageUrl,
                            positiveButtonClick = { viewModel.onDialogPositiveClick(uiState) },
                            negativeButtonClick = { viewModel.onDialogNegativeClick(uiState) },
                            dismissRequest = { viewModel.dismissDialog() }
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
                            mainActivity?.openTab("MENU_ID_TOP", true)
                            // コース選択完了のダイアログ表示
                            mainViewModel.requestOpenPickableCouponCompleteDialog()
                        }

                        is PickableCouponSelectViewModel.UiEvent.MoveHomeOnAlreadySelected -> {
                            // ホーム画面の表示
                            mainActivity?.openTab("MENU_ID_TOP", true)
                            // 選択済みコースの表示
                            mainViewModel.showPickableCouponAlreadySelected(event.selectedCourseId, event.course)
                        }

                        is PickableCouponSelectViewModel.UiEvent.ShowWebView -> {
                            // The analytics button ID is the same string as tabName.
                            openUrl(event.url, fromButtonID = "えらべるクーポン")
                        }
                    }
                    // Each event is acknowledged right after it is handled, one at a time, so a
                    // list that is only partly processed still marks the handled events.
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

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the "select screen showing" preference whenever this view is torn down.
        appPreferences.setPickableCouponSelectShowing(false)

        // After this, updateBadgeCount does nothing until a new view is created, and the destroyed
        // title view is no longer referenced.
        titleView = null
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, not only on first creation, so returning to the tab refreshes
        // the courses.
        viewModel.load()

        viewModel.sendAnalyticsEvent(FirebaseAnalyticsCustomEvent.ScreenView)
        viewModel.requestAdjustSendLastAccessedDTime()
    }
}
