/*
 * Declares the single suspend call that turns a vtkt into LemonadeData, throwing
 * SmartpassApiException on failure.
 */
package com.lanretix.smartpass.api.lemonade

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.LemonadeData

interface LemonadeApi {
    @Throws(SmartpassApiException::class)
    suspend fun getLemonade(vtkt: String): LemonadeData
}
