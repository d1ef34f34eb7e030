/*
 * Contract for fetching two services' usage by vtkt. Both functions suspend, accept a null vtkt,
 * and declare InvalidResponse for a reply they cannot read.
 */
package com.lanretix.smartpass.api.robin

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.AnshinBothersomeFilterUsage
import com.lanretix.smartpass.core.model.AnshinVirusBlockUsage

/**
 * DefaultRobinApi passes withDetails through as the request body's latest flag.
 */
interface RobinApi {

    /**
     * 指定されたvtktを使用してアンシン迷惑フィルターの利用状況取得を行う。
     */
    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun getAnshinBothersomeFilterUsage(vtkt: String?, withDetails: Boolean): AnshinBothersomeFilterUsage
    /**
     * 指定されたvtktを使用してアンシンウイルスブロックの利用状況取得を行う。
     */
    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun getAnshinVirusBlockUsage(vtkt: String?, withDetails: Boolean): AnshinVirusBlockUsage
}
