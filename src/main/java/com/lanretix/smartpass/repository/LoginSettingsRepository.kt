package com.lanretix.smartpass.repository

interface LoginSettingsRepository {
    suspend fun loadLoginSettings(): Map<String, Boolean>
    /**
     * Synchronous lookup, unlike loadLoginSettings; callable outside a coroutine.
     */
    fun isLoginSettingEnabled(key: String): Boolean
}
