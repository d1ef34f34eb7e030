package com.lanretix.smartpass.ui.home

import com.lanretix.pass.launcher.x.home.daily.buildItems

internal class DailyContentsLoader(private val viewModel: TabOsusumeViewModel) {
  /**
   * Requests daily contents for the current session and turns the response into display items.
   */
  suspend fun load() =
    viewModel.run {
      buildItems(
        appPreferences, dailyUpdateTask.request(
          appPreferences.getDailyContents(),
          sessionId
        )
      )
    }
}
