/*
 * Public contract for fetching LemonadeData by vtkt, with failures declared as
 * SmartpassApiException.
 */
package com.lanretix.smartpass.api

import com.lanretix.smartpass.core.model.LemonadeData

public interface LemonadeApi {

    /**
     *  auID ハッシュコードを取得する
     *  @throws SmartpassApiException
     */
    @Throws(SmartpassApiException::class)
    public suspend fun getLemonade(vtkt: String): LemonadeData
}
