package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PushId

/**
 * Each call takes isLoggedIn explicitly instead of reading login state itself; register and update
 * report success only as a Boolean.
 */
interface OpoRepository {
    /**
     * お客様番号から Opo データを取得
     *
     * ApiResult型でラップされた結果を返します。
     *
     * @param kokyakuNo お客様番号
     * @param isLoggedIn ログイン状況
     * @return ApiResult<OpoData> API結果
     */
    suspend fun fetchOpoData(kokyakuNo: String, isLoggedIn: Boolean): ApiResult<OpoData>

    /**
     * プッシュIDを登録する
     */
    suspend fun registerPushId(
        pushId: PushId,
        timestamp: Long,
        isEnabled: Boolean,
        isLoggedIn: Boolean
    ): Boolean

    /**
     * プッシュIDを更新する
     */
    suspend fun updatePushId(pushId: PushId, isLoggedIn: Boolean): Boolean
}
