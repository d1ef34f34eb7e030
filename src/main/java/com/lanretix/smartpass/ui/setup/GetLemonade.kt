/*
 * Handles the outcome of fetching lemonade data for a code. Two InvalidRequest error codes get
 * their own path while the secondary retry state is None: one sets the UI to LolaLogin, the other
 * reloads. Every other outcome, success included, resets that state to None and calls
 * loadPrivacyPolicyAfterLemonadeFailure.
 */
package com.lanretix.smartpass.ui.setup

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.LemonadeData

@Suppress("FunctionName", "ReturnCount")
internal suspend fun CheckVersionViewModel.getLemonade(code: String) {
    val result = lemonadeRepository.fetchLemonade(code)

    if (result is ApiResult.Error) {
        val ex = result.exception
        val retryState = secondaryRetryState.value
        if (ex is SmartpassApiException.InvalidRequest) {
            val errorCode = ex.url
            errorCode?.let {
                firebaseEventComponent.getError().onErrorCustomLemonade(it)
            }
            // The None check allows a single retry: if the reload after LMD90001 fails with that
            // code again, the state is Retry(1), so the else branch resets it and moves on.
            if (errorCode == "LMD80002" && retryState is CheckVersionViewModel.RetryState.None) {
                secondaryRetryState.value = CheckVersionViewModel.RetryState.Retry(1)
                uiState.value = CheckVersionViewModel.UiState.LolaLogin
            } else if (errorCode == "LMD90001" && retryState is CheckVersionViewModel.RetryState.None) {
                secondaryRetryState.value = CheckVersionViewModel.RetryState.Retry(1)
                uiState.value = CheckVersionViewModel.UiState.LoadingLemonadeRetry
                loadLemonade()
            } else {
                secondaryRetryState.value = CheckVersionViewModel.RetryState.None
                loadPrivacyPolicyAfterLemonadeFailure()
            }
        } else {
            secondaryRetryState.value = CheckVersionViewModel.RetryState.None
            loadPrivacyPolicyAfterLemonadeFailure()
        }
        return
    }

    val data = (result as ApiResult.Success).data as LemonadeData
    marketingCloudComponent.updateLemonade(data.value)
    secondaryRetryState.value = CheckVersionViewModel.RetryState.None
    loadPrivacyPolicyAfterLemonadeFailure()
}
