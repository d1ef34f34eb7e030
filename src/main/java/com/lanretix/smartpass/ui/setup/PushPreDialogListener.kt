/*
 * Reacts to the dialog image load. Success shows the notification dialog, while an error replaces
 * the dialog info with one that has an empty image URL and fixed message text.
 */
package com.lanretix.smartpass.ui.setup

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.lanretix.smartpass.core.model.defaultPushPreDialog
import com.lanretix.smartpass.ui.notificationdialog.PushPreDialogInfo

internal class PushPreDialogListener(private val viewModel: CheckVersionViewModel) :
    ImageRequest.Listener {
    /**
     * A cancelled load changes no state, so the dialog is not shown from here.
     */
    override fun onCancel(request: ImageRequest) { /* no-op */ }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        defaultPushPreDialog()
        viewModel.pushPreDialogInfoState.value = PushPreDialogInfo(
            "",
            "\u6b21\u306e\u753b\u9762\u3067\u8a2d\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044"
        )
    }

    override fun onStart(request: ImageRequest) { /* no-op */ }
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        viewModel.uiState.value = CheckVersionViewModel.UiState.ShowNotificationDialog
    }
}
