package com.lanretix.smartpass.ui.daily

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditDailyContentsFragment : BaseComposeFragment() {

    private val viewModel: EditDailyContentsViewModel by viewModels()

    override val title: String
        get() = "デイリーカード編集"

    override val isTablet: Boolean
        get() = AppRepository.isTablet()

    override val isBottomBarVisible: Boolean
        get() = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        consumeWindowInsets = false
        setContent {
            // The dialog state is read here at the top of setContent, so each change recomposes
            // and DialogHost shows the matching dialog.
            val dialogState = viewModel.dialogStateFlow.collectAsState().value
            SmartpassTheme {
                EditDailyContentsScreen(
                    viewModel = viewModel,
                    onBackButtonClick = { onBackButtonClickThirdLayerPage() },
                )
                DialogHost(
                    dialogState = dialogState,
                    onSuccessDialogDismiss = { onSuccessDialogDismissClick() },
                    onCancelDialogConfirm = { onCancelDialogConfirmClick() },
                    onCancelDialogDismiss = { onCancelDialogDismissClick() }
                )
            }
        }
    }


    /**
     * 戻るボタン押下が確定したタイミングで実行する処理です。
     */
    private fun onBackButtonClick() {
        // The analytics event uses the same screen name as title.
        AnalyticsComponent.sendBackButtonEvent(
            context,
            "デイリーカード編集"
        )

        // This screen sets isBottomBarVisible to false, so every exit path shows the footer again
        // before leaving.
        mainActivity?.setFooterVisibility(View.VISIBLE)

        // バックスタックが空でなければ前の画面へ戻る
        if (isBackStackEmpty().not()) {
            popFragment()
        }
    }

    /* ==========================================================================================
     * 戻るボタン処理、各種ダイアログ関連処理
     * ========================================================================================== */

    /**
     * 3階層目以降のページ専用の戻るボタン処理です。
     */
    fun onBackButtonClickThirdLayerPage() {
        onBackButtonClick()
    }

    override fun onBackPressed(): Boolean {
        // With unsaved changes, back is consumed by returning true and the cancel dialog is shown.
        // Otherwise it returns false so normal back handling continues.
        return if (viewModel.changedFlow.value) {
            viewModel.dialogState.value =
                EditDailyContentsViewModel.DialogState.Cancel
            true
        } else {
            mainActivity?.setFooterVisibility(View.VISIBLE)
            false
        }
    }

    /**
     * Setting None makes DialogHost render nothing, which closes the dialog.
     */
    private fun onSuccessDialogDismissClick() {
        viewModel.dialogState.value = EditDailyContentsViewModel.DialogState.None
    }

    /**
     * "Yes" discards the edits: it clears the dialog, restores the footer and pops this screen.
     */
    private fun onCancelDialogConfirmClick() {
        viewModel.dialogState.value = EditDailyContentsViewModel.DialogState.None
        mainActivity?.setFooterVisibility(View.VISIBLE)
        popFragment()
    }

    private fun onCancelDialogDismissClick() {
        viewModel.dialogState.value = EditDailyContentsViewModel.DialogState.None
    }
}
