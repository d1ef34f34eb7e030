/*
 * Builds the home information card state. It returns empty for non-premium users or when the
 * repair entry was closed. Otherwise it refreshes the repair entry state, then picks the first
 * information item whose publication window contains the current time.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.ui.home.information.HomeInformationUiState
import java.text.SimpleDateFormat
import java.util.Locale

internal suspend fun TabOsusumeViewModel.fetchHomeInformation(forceRefresh: Boolean): HomeInformationUiState {
    if (!AppRepository.isPremium() || appPreferences.isHomeInfomationRepairEntryClosed()) {
        return HomeInformationUiState.ErrorOrEmpty
    }

    // Runs for this session before the information request, whatever that request returns.
    repairSupportManager.updateEntryState(sessionId)
    val result = homeInformationRepository.getInformation(forceRefresh)

    // A non-success result is treated like a disabled payload and ends in the empty state.
    val homeInfo = (result as? ApiResult.Success)?.data
    val info = if (homeInfo != null && homeInfo.enable) {
        val currentTimeMillis = timeRepository.currentTimeMillis()
        // A date that fails to parse becomes null through runCatching, which excludes its item.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
        // 掲載期間内の最初のお知らせ
        homeInfo.informationList.firstOrNull { information ->
            val start = runCatching { format.parse(information.startDate)?.time }.getOrNull()
            val endDate = information.endDate
            // Without an end date, an item stays eligible from its start onward. With one, both
            // bounds are inclusive.
            if (endDate == null) {
                start != null && start <= currentTimeMillis
            } else {
                val end = runCatching { format.parse(endDate)?.time }.getOrNull()
                start != null && end != null && start <= currentTimeMillis && currentTimeMillis <= end
            }
        }
    } else {
        null
    }

    return if (info != null) {
        HomeInformationUiState.Success(info)
    } else {
        HomeInformationUiState.ErrorOrEmpty
    }
}
