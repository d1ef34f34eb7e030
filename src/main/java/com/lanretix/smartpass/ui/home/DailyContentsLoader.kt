package com.lanretix.smartpass.ui.home

import com.lanretix.pass.launcher.x.home.daily.buildItems

internal class DailyContentsLoader(private val viewModel: TabOsusumeViewModel) {
  /**
   * Requests daily contents for the current session and turns the response into display items.
   */
  suspend fun load() =
    viewModel.run {
      // A failed request gives null, which leaves the daily items as they are.
      dailyUpdateTask.request(
        appPreferences.dailyContents,
        sessionId
      )?.let { buildItems(appPreferences, it) }
    }
}
