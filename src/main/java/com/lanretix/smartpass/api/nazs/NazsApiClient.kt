/*
 * Retrofit endpoint that POSTs a NazsApiBody as the request body to the sync path.
 */
package com.lanretix.smartpass.api.nazs

import retrofit2.http.Body
import retrofit2.http.POST

interface NazsApiClient {
    @POST("/api/v2/sync")
    suspend fun send(@Body body: NazsApiBody)
}
