/*
 * Preloads the image of each emitted dialog info into Coil's memory and disk caches. A null info,
 * or a null or empty URL, shows the notification dialog at once.
 */
package com.lanretix.smartpass.ui.setup

import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.lanretix.smartpass.ui.notificationdialog.PushPreDialogInfo

import kotlinx.coroutines.flow.FlowCollector

internal class PushPreDialogInfoCollector(private val viewModel: CheckVersionViewModel) :
    FlowCollector<PushPreDialogInfo?> {
    override suspend fun emit(value: PushPreDialogInfo?) {
        val imageUrl = value?.imageUrl
        if (!imageUrl.isNullOrEmpty()) {
            val request = ImageRequest.Builder(viewModel.application).apply {
                data(imageUrl)
                memoryCachePolicy(CachePolicy.ENABLED)
                diskCachePolicy(CachePolicy.ENABLED)
                // The loader enqueues asynchronously, so emit returns before loading ends, and
                // this listener sets the UI state later.
                listener(PushPreDialogListener(viewModel))
            }.build()

            (viewModel.lazyHolder.value as ImageLoader).enqueue(request)
        } else {
            viewModel.uiState.value = CheckVersionViewModel.UiState.ShowNotificationDialog
        }
    }
}
