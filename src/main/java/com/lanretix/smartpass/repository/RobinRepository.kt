package com.lanretix.smartpass.repository

interface RobinRepository {
    /**
     * Two independent fetches; each returns null without saying why.
     */
    suspend fun fetchRobin(): RobinInfo?
    suspend fun fetchRobinStatus(): RobinStatusInfo?
}
