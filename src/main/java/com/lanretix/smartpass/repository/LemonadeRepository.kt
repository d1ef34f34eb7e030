package com.lanretix.smartpass.repository

interface LemonadeRepository {
    /**
     * Success carries no value; only a failure carries information, as an exception.
     */
    suspend fun fetchLemonade(scheme: String): Result<Unit>
}
