/*
 * Requests one entertainment state per configured frame in parallel and writes each result into
 * the view model's state flow at the same index. If categories or frames are missing, nothing
 * changes.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal class EntertainmentJob(private val viewModel: TabOsusumeViewModel) {

  suspend operator fun invoke(scope: CoroutineScope) {
    val entertainmentManager = viewModel.entertainmentManager
    val categories = entertainmentManager.getEntertainmentCategories()
    val categorySettings = entertainmentManager.getEntertainmentCategorySettings()
    val frames = categorySettings?.frames
    if (categories == null || frames == null) {
      return
    }
    // The flows are rebuilt only when the count differs; otherwise the existing flows are reused.
    // For example, 3 frames against 2 flows gives 3 new Initial flows.
    if (frames.size != viewModel.mutableItemList.size) {
      with(viewModel.mutableItemList) {
        clear()
        repeat(frames.size) {
          add(MutableStateFlow(TabOsusumeViewModel.EntertainmentState.Initial))
        }
      }
    }

    val deferredList = frames.mapIndexed { index, frame ->
      entertainmentManager.updateEntertainmentAsync(
        scope,
        viewModel.coroutineDispatcher,
        viewModel.sessionId,
        index + 1,
        categories,
        frame
      )
    }

    // Results are written in index order, so a slow first frame holds back later writes.
    deferredList.forEachIndexed { index, deferred ->
      viewModel.mutableItemList[index].value = deferred.await()
    }
  }
}
