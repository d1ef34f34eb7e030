package com.lanretix.smartpass.repository

/**
 * fetchVersion returns Any?, so callers must cast the result themselves.
 */
interface VersionRepository {
    suspend fun fetchVersion(): Any?
}
