/*
 * Loads daily contents on the view model's dispatcher and publishes them when not null. An
 * AbortTaskException cancels the view model's jobs. PrincipalMaintenance stops there and sets
 * maintenanceLiveData to null, while other abort kinds are rethrown.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.withContext

internal class DailyContentsJob(private val viewModel: TabOsusumeViewModel) {

  suspend operator fun invoke() {
    with(viewModel) {
      try {
        val dailyContents = withContext(viewModel.coroutineDispatcher) {
          DailyContentsLoader(this@with).load()
        }
        if (dailyContents != null) {
          viewModel.dailyContentsItemsState.value = dailyContents
        }
      } catch (e: TabOsusumeViewModel.AbortTaskException) {
        viewModel.cancelJobs()
        if (e is TabOsusumeViewModel.AbortTaskException.PrincipalMaintenance) {
          viewModel.maintenanceLiveData.value = null
        } else {
          throw e
        }
      }
    }
  }
}
