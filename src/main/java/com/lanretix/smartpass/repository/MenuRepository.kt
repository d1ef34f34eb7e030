package com.lanretix.smartpass.repository

interface MenuRepository {
    /**
     * fetchMenu and refreshMenu share one signature; both return null without a reason.
     */
    suspend fun fetchMenu(forceRefresh: Boolean, menuId: String, submenuId: String): MenuData?
    suspend fun refreshMenu(forceRefresh: Boolean, menuId: String, submenuId: String): MenuData?
    fun clearCache()
}
