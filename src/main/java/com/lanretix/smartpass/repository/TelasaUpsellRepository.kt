package com.lanretix.smartpass.repository

/**
 * fetchUpsellInfo returns Any?, so callers must cast the result themselves.
 */
interface TelasaUpsellRepository {
    suspend fun fetchUpsellInfo(): Any?
}
