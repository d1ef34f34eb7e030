/*
 * Pulls the hash string out of a response. A response with neither data nor error is treated as
 * invalid, and an error object becomes a request exception.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.LemonadeResponse
import com.lanretix.smartpass.core.model.LemonadeData

/**
 * 接收到的 [LemonadeResponse] 轉換為 [LemonadeData]。
 */
internal object LemonadeMapper : Function1<LemonadeResponse, LemonadeData> {

    private fun toLemonadeText(response: LemonadeResponse): String {
        val data = response.data
        val error = response.error

        // API 返回數據與錯誤都為 null
        if (data == null && error == null) {
            throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("data and error was null")
            )
        }
        // 錯誤訊息不為 null
        if (error != null) {
            // An error wins even if data is also present. The error code is passed as the url
            // argument.
            throw SmartpassApiException.InvalidRequest(
                null,
                desc = error.message,
                url = error.code,
            )
        }
        // data cannot be null here: the both-null case and the error case have already thrown.
        return data!!.systemAuIdHashCode
    }

    override fun invoke(response: LemonadeResponse) = LemonadeData(toLemonadeText(response))
}
