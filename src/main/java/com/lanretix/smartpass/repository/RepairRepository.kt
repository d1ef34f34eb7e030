package com.lanretix.smartpass.repository

interface RepairRepository {
    /**
     * fetchRepair's helmesRequestId defaults to null, so callers may omit it.
     */
    suspend fun fetchRepairs(): RepairsData?
    suspend fun fetchRepair(helmesRequestId: String? = null): RepairInfo?
}
