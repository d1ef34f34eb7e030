package com.lanretix.smartpass.ui.setup

import androidx.compose.runtime.mutableStateOf
import coil.ImageLoader

internal class CheckVersionAction(
    val viewModel: CheckVersionViewModel,
    val mode: Int,
) : Function0<Any> {

    // Mode 0 builds the image loader; any other mode builds the initial
    // "show notification prompt" state.
    override fun invoke(): Any = when (mode) {

        0 -> {
            ImageLoader.Builder(viewModel.application).build()
        }

        else -> {
            // Starts true only when notifications are disabled and the permission has never been
            // requested; otherwise false.
            mutableStateOf(
                !viewModel.notificationManager.areNotificationsEnabled() &&
                    !viewModel.appPrefs.isPushPermissionAsked,
            )
        }
    }
}
