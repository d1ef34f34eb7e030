package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.core.model.MaintenanceData

/**
 * メンテナンス情報リポジトリインターフェース
 */
interface MaintenanceRepository {

    /**
     * メンテナンス情報を取得
     *
     * 取得結果はmaintenanceで参照できます。
     *
     * @return 取得結果
     */
    suspend fun fetchMaintenance(): ApiResult<MaintenanceData>

    /**
     * fetchMaintenance()で取得した最新のメンテナンス情報を返します。
     *
     * @return メンテナンス情報の取得結果
     */
    val maintenance: Maintenance
}
