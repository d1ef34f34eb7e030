package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.Maintenance

/**
 * メンテナンス情報リポジトリインターフェース
 */
interface MaintenanceRepository {

    /**
     * メンテナンス情報を取得
     *
     * 取得結果はgetMaintenance()で参照できます。
     *
     * @return 取得に成功したらtrue、失敗したらfalse
     */
    suspend fun fetchMaintenance(): Boolean

    /**
     * fetchMaintenance()で取得した最新のメンテナンス情報を返します。
     *
     * @return メンテナンス情報の取得結果
     */
    fun getMaintenance(): Maintenance
}
