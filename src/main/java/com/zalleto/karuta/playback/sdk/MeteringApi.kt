/*
 * Retrofit endpoint that posts metering data form-encoded to metering_raw.php, taking query and
 * form fields as maps and returning a Flow of nullable log entities.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.QueryMap

@DomainUrlType(domainUrlType = "metering_url")
interface MeteringApi {
    @CipherType(cipherType = 0)
    @FormUrlEncoded
    @POST("/metering_raw.php")
    fun postMetering(
        @QueryMap getParams: Map<String, String>,
        @FieldMap postParams: Map<String, String>,
    ): Flow<MeteringLogEntity?>
}
