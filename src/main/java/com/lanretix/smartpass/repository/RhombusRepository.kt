package com.lanretix.smartpass.repository

interface RhombusRepository {
    /**
     * Takes no refresh flag; clearCache does not suspend.
     */
    suspend fun fetchRhombus(): RhombusData?
    fun clearCache()
}
