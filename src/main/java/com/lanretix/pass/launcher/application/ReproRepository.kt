/*
 * Contract for refreshing Repro data, which reports the outcome as an ApiResult.
 */
package com.lanretix.pass.launcher.application

import com.lanretix.smartpass.api.ApiResult

/**
 * Repro API 呼び出しリポジトリのインターフェース。
 */
interface ReproRepository {
    suspend fun refreshReproResponse(): ApiResult<Unit>
}
