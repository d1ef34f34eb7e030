package com.lanretix.smartpass.repository

interface CouponCheckErrorRepository {
    /**
     * With clearCache declared, implementations may keep returning a stored result until it is
     * cleared.
     */
    suspend fun getCouponCheckError(): Any?
    fun clearCache()
}
