package com.lanretix.smartpass.ui.home

import com.lanretix.pass.launcher.x.home.daily.buildItems
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every Int emission triggers a fresh daily request; the emitted value itself is not used.
 */
class DailyContentsCollector(private val model: TabOsusumeViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        updateDailyItem(value)
    }

    suspend fun updateDailyItem(value: Int) {
        val contents = model.appPreferences.getDailyContents()
        val s = model.sessionId
        val contentResponse = model.dailyUpdateTask.request(contents, s)
        model.dailyContentsItemsState.value =
            buildItems(model.appPreferences, contentResponse)
    }
}
