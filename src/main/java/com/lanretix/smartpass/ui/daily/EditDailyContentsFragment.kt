package com.lanretix.smartpass.ui.daily

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The daily card editor (smps-app://dailycard_editer): choose, order and remove the daily cards of
 * the home. The footer is hidden while it is shown; back with unsaved edits asks first.
 */
@AndroidEntryPoint
class EditDailyContentsFragment : Hilt_EditDailyContentsFragment() {

    internal val viewModel: EditDailyContentsViewModel by viewModels()

    override val tabName: String
        get() = SCREEN_NAME

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        consumeWindowInsets = false
        setContent {
            // Each dialog state change recomposes, and DialogHost shows the matching dialog.
            val dialogState = viewModel.dialogStateFlow.collectAsState().value
            SmartpassTheme {
                EditDailyContentsScreen(
                    viewModel = viewModel,
                    onClickBack = EditDailyContentsFragmentAction(this@EditDailyContentsFragment, ACTION_BACK_BUTTON),
                )
                DialogHost(
                    dialogState = dialogState,
                    onSuccessDialogDismiss = EditDailyContentsFragmentAction(this@EditDailyContentsFragment, ACTION_DISMISS),
                    onCancelDialogConfirm = EditDailyContentsFragmentAction(this@EditDailyContentsFragment, ACTION_DISCARD),
                    onCancelDialogDismiss = EditDailyContentsFragmentAction(this@EditDailyContentsFragment, ACTION_DISMISS),
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        runWithActivity { it.setFooterVisibility(View.GONE) }
    }

    /**
     * The in-screen back button: reported, then handled like the system back.
     */
    internal fun onBackButtonClick() {
        AnalyticsComponent.sendBackButtonEvent(context, SCREEN_NAME)
        if (!viewModel.requestBack()) leave()
    }

    /**
     * System back: with unsaved edits the cancel dialog opens and the back is consumed; otherwise
     * the screen closes.
     */
    override fun consumesBackPress(): Boolean {
        if (viewModel.requestBack()) return true
        leave()
        return true
    }

    /** Shows the footer again and closes this screen. */
    internal fun leave() {
        runWithActivity { it.setFooterVisibility(View.VISIBLE) }
        popChildBackStack()
    }

    internal companion object {
        const val SCREEN_NAME = "デイリーカード編集"
        const val ACTION_BACK_BUTTON = 0
        const val ACTION_OPEN_TOP = 1
        const val ACTION_DISCARD = 2
        const val ACTION_DISMISS = 3
    }
}
