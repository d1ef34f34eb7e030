/*
 * Suspending contract that sends a hashed ID and an advertising ID together in a single call.
 */
package com.lanretix.smartpass.api.nazs

interface NazsApi {
    suspend fun sync(hashedId: String, advertisingId: String)
}
