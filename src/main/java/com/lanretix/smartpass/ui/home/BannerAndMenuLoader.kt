/*
 * Runs three banner fetches in parallel, merges them into one list ordered by repro priority, then
 * saves the first banner to preferences and publishes the banner state. The menu state is updated
 * first, before any banner work. When there are no rotation zones, the stored banner is cleared
 * and no fetch is started.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.BannerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class BannerAndMenuLoader(
  private val viewModel: TabOsusumeViewModel,
  private val withLocation: Boolean,
  private val cancelBannerJob: Boolean
) {

  suspend operator fun invoke(scope: CoroutineScope) {
    try {
      viewModel.updateMenuStateWithLocation(withLocation)

      val zones = viewModel.getRotationBannerPositions()
      val bannerState = viewModel.bannerState
      if (zones.isEmpty()) {
        viewModel.appPreferences.clearBanner()
        bannerState.value = TabOsusumeViewModel.BannerState.ErrorOrEmpty
        return
      }

      // The three requests run as children of the caller's scope. If any of them fails, awaitAll
      // throws, and bannerState keeps its previous value.
      val results = listOf(
        scope.async { subaruBannerResults(viewModel, zones) },
        scope.async { ryuuzinBannerResults(viewModel, zones) },
        scope.async { reproBannerResults(viewModel, zones) }
      ).awaitAll()

      val allBanners = results.flatten().toMutableList()

      // Repro banners with priority 90-99 go first, those with 80-89 go last
      val reproHigh = allBanners.filter {
        (it.type == BannerType.REPRO) && (it.priority in 90..99)
      }
      val reproMid = allBanners.filter {
        (it.type == BannerType.REPRO) && (it.priority in 80..89)
      }
      // Banners are removed by equality, so every copy equal to a picked banner also leaves the
      // middle group and cannot appear twice. For example, repro priorities 95, 50 and 85 end up
      // ordered as 95, then the position-sorted rest including 50, then 85.
      allBanners.removeAll(reproHigh.toSet() + reproMid.toSet())

      val finalBanners = buildList {
        addAll(reproHigh)
        addAll(viewModel.sortBannersByPosition(zones, allBanners))
        addAll(reproMid)
      }

      val appPreferences = viewModel.appPreferences
      if (finalBanners.isNotEmpty()) {
        // Only the head of the final order is persisted.
        appPreferences.setBanner(finalBanners[0])
      } else {
        appPreferences.clearBanner()
      }

      bannerState.value = if (finalBanners.isNotEmpty()) {
        TabOsusumeViewModel.BannerState.Success(finalBanners, viewModel.sessionId)
      } else {
        TabOsusumeViewModel.BannerState.ErrorOrEmpty
      }
    } finally {
      // This is inside finally, so it also runs after the empty-zones return or after a thrown
      // fetch.
      if (cancelBannerJob) {
        viewModel.bannerJob?.let { viewModel.progressStartMonitoring(it) }
      }
    }
  }
}
