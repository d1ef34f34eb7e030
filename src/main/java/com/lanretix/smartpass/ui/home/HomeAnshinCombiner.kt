/*
 * Merges the home title settings with the Anshin load state into a HomeAnshinUiState, using the
 * Anshin frame found through the view model's findFrameData.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.HomeAnshinUiState
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinState

internal class HomeAnshinCombiner(private val viewModel: TabOsusumeViewModel) {
    suspend operator fun invoke(
        frameSettingResource: ApiResult<HomeTitleSettings>?,
        homeAnshinState: HomeAnshinState?
    ): HomeAnshinUiState? {
        val frame = viewModel.findFrameData(frameSettingResource, HomeTitleSettings.FrameType.Anshin)

        when {
            // Null means not ready yet. A null homeAnshinState is neither Initialized nor Data, so
            // once settings exist it falls through to ErrorOrEmpty rather than null.
            frameSettingResource == null || (homeAnshinState is HomeAnshinState.Initialized) -> return null
            (frame == null) || (homeAnshinState !is HomeAnshinState.Data) -> return HomeAnshinUiState.ErrorOrEmpty
            else -> return HomeAnshinUiState.Success(frame, homeAnshinState)
        }
    }
}
