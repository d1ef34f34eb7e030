/*
 * The singleton holds the repair entry state as a shared state flow that starts Initialized.
 * updateEntryState sets it from a fetched eligibility status, executeEntry sets Complete after a
 * successful lock, and resetEntryState returns it to Initialized.
 */
package com.lanretix.smartpass.repairsupport

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo.ServiceEligibleStatus
import com.lanretix.smartpass.repository.RepairRepository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class RepairSupportManager @Inject constructor(
    private val repairRepository: RepairRepository,
) {
    private val mutableEntryState = MutableStateFlow<EntryState>(EntryState.Initialized)
    val entryState = mutableEntryState.asStateFlow()

    /** 受付状態を初期に戻す */
    fun resetEntryState() {
        mutableEntryState.value = EntryState.Initialized
    }

    suspend fun executeEntry(onSuccess: () -> Unit, onFailure: (String?) -> Unit): Boolean {
        return when (val result = repairRepository.lockRepair()) {
            is ApiResult.Success -> {
                // The state is set before onSuccess, so the callback already observes Complete.
                mutableEntryState.value = EntryState.Complete
                onSuccess()

                true
            }
            is ApiResult.Error -> {
                // On failure the state is left unchanged. The callback gets the url carried by an
                // invalid-request or invalid-response exception, and null for any other error.
                onFailure(
                    when (val exception = result.exception) {
                        is SmartpassApiException.InvalidRequest -> exception.url
                        is SmartpassApiException.InvalidResponse -> exception.url
                        else -> null
                    }
                )

                false
            }
        }
    }

    suspend fun updateEntryState(reservationInfoId: String) {
        val result = repairRepository.fetchRepair(reservationInfoId)

        val entryState = when(result) {
            is ApiResult.Success -> {
                // Both statuses are mapped with no else branch, so any added status must be mapped
                // here.
                when (result.data.serviceEligibleStatus) {
                    ServiceEligibleStatus.Incomplete -> EntryState.Incomplete
                    ServiceEligibleStatus.Complete -> EntryState.Complete
                }
            }

            is ApiResult.Error -> EntryState.Error
        }

        // Collectors keep the previous state until the fetch returns, and a failed fetch replaces
        // it with Error.
        mutableEntryState.value = entryState
    }
}
