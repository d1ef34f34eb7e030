/*
 * Calls fetchNextRyuuzin for each tracker in order and discards each result.
 */
package com.lanretix.smartpass.ui.home

internal suspend fun sendNextRyuuzinTrackersImp(trackers: List<String>, viewModel: TabOsusumeViewModel) {
    trackers.forEach { imp ->
        viewModel.nextRyuuzinRepository.fetchNextRyuuzin(imp)
    }
}
