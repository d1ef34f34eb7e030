package com.lanretix.smartpass.repository

interface BrandRepository {
    /**
     * Callers must cast the Any? result because no concrete type is promised.
     */
    suspend fun getBrand(urlId: Int): Any?
}
