/*
 * Waits for remote config, then settles the home shelf sort A/B test, sends its analytics events
 * once synced, records sort type and order for premium users with sorting on, and publishes the
 * toggle state.
 */
package com.lanretix.smartpass.ui.home

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.abtesting.HomeShelfSortEventParams
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.core.model.LoginStatus

internal suspend fun TabOsusumeViewModel.updateSortHomeShelfJob() {
    // The fetch state is only logged, so the later steps run whatever it was.
    val remoteConfigState = firebaseRemoteConfig.waitForFetchComplete()
    LogUtil.d(remoteConfigState.toString())

    homeShelfSortAbTestManager.apply {
        // Only premium logins sync the flag here; for others sortEnabled and isSynced keep
        // whatever the manager already holds.
        if (AppRepository.workLoginData is LoginStatus.Premium) {
            sortEnabled = Firebase.remoteConfig.getBoolean("home_shelf_sort_ab_android")
            isSynced = true
            disable()
        }
        if (isSynced) {
            firebaseAnalyticsEventComponent.abTest.onHomeShelfSortAbActivation { }
        }
    }

    // Read after the premium sync, so the executed event and the toggle state both use the synced
    // value.
    val isSortEnabled = homeShelfSortAbTestManager.sortEnabled
    val rptWeeklyLawson = weeklyLawsonEnabled

    homeShelfSortAbTestManager.apply {
        if (isSynced) {
            firebaseAnalyticsEventComponent.abTest.onHomeShelfSortAbExecuted(
                HomeShelfSortEventParams(
                    labelFlag = isSortEnabled,
                    actionFlag = rptWeeklyLawson
                )
            )
        }
    }

    if (AppRepository.isPremium() && homeShelfSortAbTestManager.sortEnabled) {
        // An initialized preferences store means recommended order; otherwise the fixed default
        // order is reported.
        val isRecommendedSortOrder = appPreferences.isInitialized()
        firebaseAnalyticsUserPropertyComponent.apply {
            setHomeSortType(if (isRecommendedSortOrder) "おすすめ順" else "固定")
            // Recommended order reports the current frameIds; otherwise it reports sortable frames
            // by default index. Values are comma-joined, e.g. "pppd,anshin".
            setHomeSortOrder((if (isRecommendedSortOrder) frameIds else {
                FrameId.entries.filter { it.sortable }.sortedBy { it.defaultIndex }
            }).joinToString(",") { it.value })
        }
    }

    shelfSortToggleState.value = if (isSortEnabled) {
        TabOsusumeViewModel.ShelfSortToggleState.Success(loadingFlag.value)
    } else {
        // Sorting off clears loading here; with sorting on, the current loading flag is passed
        // into Success instead.
        loadingFlag.value = false
        TabOsusumeViewModel.ShelfSortToggleState.ErrorOrEmpty
    }
}
