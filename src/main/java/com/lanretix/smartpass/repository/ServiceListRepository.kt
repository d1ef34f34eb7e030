package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ServiceList

/**
 * No arguments or refresh flag; a failure falls back to the last fetched list.
 */
interface ServiceListRepository {

    /**
     * サービスリストデータを取得
     *
     * @return サービスリストデータ
     */
    suspend fun fetchServiceList(): ApiResult<ServiceList>
}
