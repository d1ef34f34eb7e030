/*
 * Declares the contract for fetching storage usage data with a user token. Callers must handle
 * InvalidResponse when the service returns no usable body.
 */
package com.lanretix.smartpass.api.cloud

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.AnshinStorageData

interface AuCloudApi {

    /**
     * 利用情報の取得
     *
     * @param cpBravovelToken bravovel cp内でユーザ認証を行った際に払いだされるトークン(ユーザ情報と合わせて使用)
     * @return AnshinStorageData あんしんストレージ利用情報
     */
    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun getAnshinStorageData(cpBravovelToken: String): AnshinStorageData
}
