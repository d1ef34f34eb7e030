package com.lanretix.smartpass.repository

interface RyuuzinRepository {
    /**
     * Only fetchRyuuzinDetail takes a key, modelan; the others take no arguments.
     */
    suspend fun fetchRyuuzin(): RyuuzinInfo?
    suspend fun fetchRyuuzinStatus(): RyuuzinStatusInfo?
    suspend fun fetchRyuuzinDetail(modelan: String): RyuuzinDetailInfo?
}
