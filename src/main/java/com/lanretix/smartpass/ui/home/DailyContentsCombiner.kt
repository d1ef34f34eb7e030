package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.DailyContentsState

internal class DailyContentsCombiner(private val viewModel: TabOsusumeViewModel) {
    suspend operator fun invoke(
        contents: List<HomeDailyContentsItem>?,
        frameSettingResource: ApiResult<HomeTitleSettings>?
    ): DailyContentsState? {
        val dailyContentsFrameSetting = viewModel.findFrameData(frameSettingResource, HomeTitleSettings.FrameType.Daily)

        // Null contents mean they have not arrived yet, so the state is left unchanged. An empty
        // list or a missing Daily frame gives ErrorOrEmpty.
        return when {
            (frameSettingResource == null || contents == null) -> null
            (dailyContentsFrameSetting == null) || contents.isNullOrEmpty() -> return DailyContentsState.ErrorOrEmpty
            else -> DailyContentsState.Success(dailyContentsFrameSetting, contents, viewModel.sessionId)
        }
    }
}
