/*
 * Replaces homeTitleState with whatever homeTitleRepository.fetch returns for the given
 * forceRefresh.
 */
package com.lanretix.smartpass.ui.home

internal suspend fun TabOsusumeViewModel.updateHomeTitleJob(forceRefresh: Boolean) {
    homeTitleState.value = homeTitleRepository.fetch(forceRefresh)
}
