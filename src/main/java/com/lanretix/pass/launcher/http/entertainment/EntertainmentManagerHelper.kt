/*
 * Runs the entertainment repository calls in coroutines on the main dispatcher and reports each
 * result through a success or error callback. Category requests are kept in a single job, so a new
 * request cancels one that is still running. Frame requests are not stored, so several can run at
 * the same time.
 */
package com.lanretix.pass.launcher.http.entertainment

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Brand
import com.lanretix.smartpass.core.model.EntertainmentCategories
import com.lanretix.smartpass.core.model.EntertainmentFrame
import com.lanretix.smartpass.repository.EntertainmentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * エンタメ情報を取得するヘルパークラス
 */
class EntertainmentManagerHelper(private val entertainmentRepository: EntertainmentRepository) {

    /**
     * SupervisorJob stops one failed request from cancelling the scope, so later requests can
     * still launch. Main.immediate runs the callbacks on the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var job: Job? = null

    /**
     * エンタメのカテゴリー取得
     */
    fun getEntertainmentCategories(
        onSuccess: (EntertainmentCategories?) -> Unit,
        onError: (SmartpassApiException) -> Unit
    ) {
        // Cancelling the earlier request first means only the latest category result reaches its
        // callbacks.
        job?.cancel()

        job = scope.launch {
            val result = entertainmentRepository.getEntertainmentCategories()
            when (result) {
                is ApiResult.Failure -> onError.invoke(result.exception)
                is ApiResult.Success -> onSuccess.invoke(result.value)
            }
        }
    }

    /**
     * エンタメフレーム情報を取得します
     */
    fun getEntertainmentFrame(
        frameId: Brand,
        offset: Int,
        limit: Int,
        onSuccess: (EntertainmentFrame?) -> Unit,
        onError: (SmartpassApiException) -> Unit,
    ) {
        // This job is not kept in job, so overlapping frame requests, such as different offsets,
        // all run to completion.
        scope.launch {
            val result = entertainmentRepository.getEntertainmentFrame(frameId, offset, limit)
            when (result) {
                is ApiResult.Failure -> onError.invoke(result.exception)
                is ApiResult.Success -> onSuccess.invoke(result.value)
            }
        }
    }
}
