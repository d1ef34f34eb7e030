/*
 * Wraps each no-need-login regex string from the response in its own entry and keeps their order.
 * The strings are not compiled or checked here.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.LoginSettingsResponse
import com.lanretix.smartpass.core.model.LoginSettingsData

/**
 * 接收到的 [LoginSettingsResponse] 轉換為 [LoginSettingsData]。
 */
internal object LoginSettingsMapper : Function1<LoginSettingsResponse, LoginSettingsData> {

    override fun invoke(response: LoginSettingsResponse): LoginSettingsData {
        return response.noNeedLoginUrlRegex
            .map { LoginSettingsData.NoNeedLogin(it) }
            .let { LoginSettingsData(noNeedLoginList = ArrayList(it)) }
    }
}
