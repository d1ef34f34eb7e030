/*
 * Runs BannerAndMenuLoader on the view model's dispatcher and passes it the withContext scope, so
 * invoke waits for all its async fetches.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.withContext

internal class BannerAndMenuUpdater(
  private val viewModel: TabOsusumeViewModel,
  private val withLocation: Boolean,
  private val cancelBannerJob: Boolean
) {

  suspend operator fun invoke() {
    withContext(viewModel.coroutineDispatcher) {
      BannerAndMenuLoader(
        viewModel,
        withLocation,
        cancelBannerJob
      ).invoke(this)
    }
  }
}
