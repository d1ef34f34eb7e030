package com.lanretix.smartpass.repository

/**
 * No arguments or refresh flag; null is the failure result.
 */
interface ServiceListRepository {

    /**
     * サービスリストデータを取得
     *
     * @return サービスリストデータ、失敗時はnull
     */
    suspend fun fetchServiceList(): ServiceListData?
}
