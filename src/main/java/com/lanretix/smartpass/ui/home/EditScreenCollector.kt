/*
 * Acts once on the edit-screen event from the daily contents manager by trimming the published
 * daily state and then clearing the event.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.pass.launcher.x.home.daily.NewNotifyItem
import com.lanretix.smartpass.daily.DailyContentsManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * [DailyContentsManager.Event.EditScreenShown]を受けたら、更新通知
 * ([NewNotifyItem])をdailyContentsStateから除外し、
 * イベントを消費(null化)してリプレイを防ぐ
 */
internal class EditScreenCollector(
    private val viewModel: TabOsusumeViewModel,
) : FlowCollector<DailyContentsManager.Event?> {
    override suspend fun emit(value: DailyContentsManager.Event?) {
        // Null and every other event are ignored, so the null written below cannot re-enter this
        // branch.
        if (value == DailyContentsManager.Event.EditScreenShown) {
            // Only a Success state is rewritten; any other state is returned unchanged by the
            // elvis fallback.
            viewModel.dailyContentsState.update {
                (it as? TabOsusumeViewModel.DailyContentsState.Success)?.copyWithContents(
                    it.contents.filterNot { contents -> contents is NewNotifyItem },
                ) ?: it
            }
            viewModel.dailyContentsManager.eventFlow.value = null
        }
    }
}
