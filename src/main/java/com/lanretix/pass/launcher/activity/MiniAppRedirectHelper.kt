/*
 * Fetches a mini app redirect through the repository on the caller's lifecycle scope and reports
 * the result through one of two callbacks. The coroutine is tied to the lifecycle owner, so it is
 * cancelled when that lifecycle is destroyed, and then neither callback runs.
 */
package com.lanretix.pass.launcher.activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.MiniAppRedirect
import com.lanretix.smartpass.core.model.MiniAppRedirectRequestInfo
import com.lanretix.smartpass.miniapp.MiniAppRedirectRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class MiniAppRedirectHelper @Inject constructor(private val miniAppRedirectRepository: MiniAppRedirectRepository) {

    // MiniAppのリダイレクト先を取得し、結果をコールバックで返す
    fun getMiniAppRedirect(
        lifecycleOwner: LifecycleOwner,
        info: MiniAppRedirectRequestInfo,
        onSuccess: (MiniAppRedirect) -> Unit,
        onError: (SmartpassApiException) -> Unit
    ) {
        lifecycleOwner.lifecycleScope.launch {
            val result = miniAppRedirectRepository.getMiniAppRedirect(info)
            // Each handled result runs exactly one callback, on the main thread that
            // lifecycleScope dispatches to. An error reaches the caller as its
            // SmartpassApiException instead of being thrown.
            when(result){
                is ApiResult.Error -> {
                    onError(result.exception)
                }
                is ApiResult.Success -> {
                    onSuccess(result.data)
                }
            }
        }
    }
}
