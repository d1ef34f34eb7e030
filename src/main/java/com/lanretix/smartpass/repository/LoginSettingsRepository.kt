/*
 * Suspending load of login settings, plus a non-suspending per-URL enablement check.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

interface LoginSettingsRepository {
    suspend fun loadLoginSettings(): ApiResult<Unit>
    fun isLoginSettingEnabled(url: String): Boolean
}
