/*
 * Fetches the global navigation grid on the view model's dispatcher and publishes the result to
 * globalNavigationState.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.withContext

internal suspend fun TabOsusumeViewModel.updateGlobalNavigation(timeMillis: Long) {
    // グローバルナビゲーションの取得
    globalNavigationState.value = withContext(coroutineDispatcher) {
        fetchGlobalNavigationState(timeMillis)
    }
}
