/*
 * Retrofit interface that fetches the premium deal panel JSON at pppd/android.json, relative to
 * its base URL.
 */
package com.lanretix.smartpass.api.cdn

import com.lanretix.smartpass.api.response.PontaPassPremiumDealPanelResponse

import retrofit2.http.GET

interface AuCLCdnApiClient {

    @GET("pppd/android.json")
    suspend fun getPontaPassPremiumDealPanel(): PontaPassPremiumDealPanelResponse
}
