/*
 * Decides which home-screen "anshin" items to show and publishes the result as a state flow that
 * starts at Initialized. loadItems fetches the content list, runs one eligibility check per
 * distinct item type, and keeps only items whose check passes, or sets Empty if none remain. The
 * checks call separate repositories, report API errors to pontaShelfAnalytics, and some also set
 * analytics user properties. setCurrentIndex and onItemImpression only change a Data state, so
 * both do nothing before a load has produced items.
 */
package com.lanretix.smartpass.ui.home.anshin

import android.app.Application
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.repository.AnshinStorageRepository
import com.lanretix.smartpass.repository.HomeAnshinRepository
import com.lanretix.smartpass.repository.RepairRepository
import com.lanretix.smartpass.repository.RobinRepository
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DefaultHomeAnshinManager @Inject constructor(
    application: Application,
    private val homeAnshinRepository: HomeAnshinRepository,
    private val anshinStorageRepository: AnshinStorageRepository,
    private val robinRepository: RobinRepository,
    private val repairRepository: RepairRepository,
    private val pontaShelfAnalytics: PontaShelfAnalytics,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) dispatcher: CoroutineDispatcher,
) : HomeAnshinManager {

    /**
     * SupervisorJob keeps this scope usable after one check coroutine fails. A failed check still
     * rethrows out of awaitAll into loadItems.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    private val mutableState = MutableStateFlow<HomeAnshinState>(
        HomeAnshinState.Initialized,
    )
    private val analyticsComponent: AnalyticsComponent = AnalyticsComponent.getInstance(application)

    override val state: StateFlow<HomeAnshinState> = mutableState.asStateFlow()

    /**
     * Stores the index as given, with no range check against items.
     */
    override fun setCurrentIndex(index: Int) {
        val state = mutableState.value
        if (state !is HomeAnshinState.Data) {
            return
        }

        mutableState.value = state.copy(currentIndex = index)
    }

    /**
     * Each successful load replaces the whole state and resets currentIndex to 0. An Error result
     * from getAnshinContent unwraps to null, so it ends in Empty just like an empty list.
     */
    override suspend fun loadItems(loadUniqueKey: String) {
        val uniqueKey = loadUniqueKey
        val result = homeAnshinRepository.getAnshinContent()
        val items = result.unwrapSuccess()
        val state = if (items.isNullOrEmpty()) {
            HomeAnshinState.Empty
        } else {
            val workLoginData = AppRepository.workLoginData
            if (workLoginData !is LoginStatus.Premium && workLoginData !is LoginStatus.Smartpass) {
                // Without a Smartpass or Premium login every type is shown unchecked
                val anshinContents = items.associate {
                    it.type to true
                }
                val filtered = items.filter { anshinContents[it.type] ?: false }
                if (filtered.isNotEmpty()) {
                    HomeAnshinState.Data(
                        loadUniqueKey = uniqueKey,
                        items = filtered,
                        currentIndex = 0
                    )
                } else {
                    HomeAnshinState.Empty
                }
            } else {
                // distinct() runs each check once per type, even when several items share that
                // type. The checks run concurrently on the injected dispatcher, as children of
                // this manager's scope rather than the caller's.
                val anshinContents = items.map { it.type }.distinct()
                    .map {
                        scope.async {
                            val enable = when (it) {
                                HomeAnshinData.Type.DataStorage -> {
                                    isDataStorageEnable(uniqueKey)
                                }
                                HomeAnshinData.Type.RepairSupport -> {
                                    isRepairSupportEnable(
                                        uniqueKey,
                                    )
                                }
                                HomeAnshinData.Type.MessageBlock -> {
                                    isMessageBlockEnable()
                                }
                                HomeAnshinData.Type.VirusBlock -> {
                                    isVirusBlockEnable()
                                }
                                else -> {
                                    true
                                }
                            }
                            it to enable
                        }
                    }
                    .awaitAll()
                    .associate {
                        it
                    }
                // For example, types [DataStorage, DataStorage, VirusBlock] produce two checks. If
                // storage reports 500 used and virus block is off, only the VirusBlock item
                // survives.
                val filtered = items.filter { anshinContents[it.type] ?: false }
                if (filtered.isNotEmpty()) {
                    HomeAnshinState.Data(
                        loadUniqueKey = uniqueKey,
                        items = filtered,
                        currentIndex = 0
                    )
                } else {
                    HomeAnshinState.Empty
                }
            }
        }
        mutableState.value = state
    }

    /**
     * Despite the parameter name, index is matched against each item's id value, not its position
     * in the list.
     */
    override fun onItemImpression(index: Int) {
        val itemIdx = index
        val state = mutableState.value as? HomeAnshinState.Data ?: return
        // For example, items with ids 5 and 7 and an argument of 7 remove the id-7 item and leave
        // [5]. An unknown id changes nothing.
        val data = state.items.firstOrNull { it.item.id.value == itemIdx } ?: return
        // Removing the last item switches to Empty instead of keeping a Data state with an empty
        // list. currentIndex is left unchanged.
        mutableState.value = if (state.items.size == 1) {
            HomeAnshinState.Empty
        } else {
            val nextItems = state.items.toMutableList()
            nextItems.remove(data)
            state.copy(items = nextItems)
        }
    }

    /**
     * On an API error the storage is null, so the used amount counts as 0 and the item is shown.
     */
    private suspend fun isDataStorageEnable(uniqueKey: String): Boolean {
        val result = anshinStorageRepository.getAnshinStorage(uniqueKey)
        val storage = result.unwrapSuccess()
        if (result is ApiResult.Error) {
            pontaShelfAnalytics.sendApiErrorEvent(
                shelfName = "スマホのあんしん",
                apiPath = "/v3/service",
                error = result.exception
            )
        }
        // Shown only while the used amount stays below 300
        val manageSpace = storage?.usedBytes ?: 0L
        return (manageSpace < 300L)
    }

    private suspend fun isMessageBlockEnable(): Boolean {
        val result = robinRepository.fetchRobinStatus()
        if (result is ApiResult.Error) {
            pontaShelfAnalytics.sendApiErrorEvent(
                shelfName = "スマホのあんしん",
                apiPath = "/v1/app-usages/me",
                error = result.exception
            )
            // An error returns true early, which shows the item and leaves both user properties
            // untouched.
            return true
        }
        val response = result.unwrapSuccess()
        // A null success body counts as not in use, so the item is shown.
        val isEnable = response?.hasOsPrivilegesInformation() ?: false
        val useLabel = if (isEnable) {
            "利用中"
        } else {
            "未利用"
        }
        // The same label is written to both analytics backends on every successful check.
        analyticsComponent.firebaseUserProperty.setSmsCallblockUsedFlag(availability = useLabel)
        analyticsComponent.reproUserProperty.setSmsCallblockUsedFlag(availability = useLabel)

        // The item is shown only when the feature is not yet in use.
        return !isEnable
    }

    private suspend fun isRepairSupportEnable(uniqueKey: String): Boolean {
        val result = repairRepository.fetchRepair(uniqueKey)
        val response = result.unwrapSuccess()
        if (result is ApiResult.Error) {
            pontaShelfAnalytics.sendApiErrorEvent(
                shelfName = "スマホのあんしん",
                apiPath = "/v1/service-eligible-user/get",
                error = result.exception
            )
        }
        // An error or null response compares null against Complete, which yields true. The item is
        // hidden only when the status is exactly Complete.
        return response?.serviceEligibleStatus != GetServiceEligibleUserInfo.ServiceEligibleStatus.Complete
    }

    private suspend fun isVirusBlockEnable(): Boolean {
        val result = robinRepository.fetchRobin()
        if (result is ApiResult.Error) {
            pontaShelfAnalytics.sendApiErrorEvent(
                shelfName = "スマホのあんしん",
                apiPath = "/v1/app-usages/me",
                error = result.exception
            )
            // As with the message check, an error shows the item and sets no user properties.
            return true
        }
        val response = result.unwrapSuccess()
        val isEnable = response?.isVirusBlockEnabled() ?: false

        val useLabel = if (isEnable) {
            "利用中"
        } else {
            "未利用"
        }
        analyticsComponent.firebaseUserProperty.setVirusblockUsedFlag(availability = useLabel)
        analyticsComponent.reproUserProperty.setVirusblockUsedFlag(availability = useLabel)

        // The item is shown only while virus block is reported as not enabled.
        return !isEnable
    }

    /**
     * Any result that is not Success, including Error, becomes null. Callers therefore inspect the
     * original result when they need the exception.
     */
    private fun <T> ApiResult<T>.unwrapSuccess(): T? {
        return when (this) {
            is ApiResult.Success -> data
            else -> null
        }
    }
}
