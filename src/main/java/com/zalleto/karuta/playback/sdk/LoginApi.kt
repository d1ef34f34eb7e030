/*
 * Retrofit declarations for the login and relogin endpoints, each returning a Flow of the parsed
 * JSON entity, with every parameter map sent as URL query parameters.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

@DomainUrlType(domainUrlType = "login_url")
interface LoginApi {
    @CipherType(cipherType = 0)
    @POST("/v1.0/login")
    @Headers("Accept: application/json")
    fun login(@QueryMap getParams: @JvmSuppressWildcards Map<String, String>,
              @QueryMap postParams: @JvmSuppressWildcards Map<String, String>): Flow<LoginEntity>

    /**
     * The same relogin path is exposed as both POST and GET, taking an identical query map.
     */
    @CipherType(cipherType = 0)
    @Headers("Accept: application/json")
    @POST("/v1.0/relogin")
    fun postRelogin(@QueryMap getParams: @JvmSuppressWildcards Map<String, String>): Flow<ReLoginEntity>

    @GET("/v1.0/relogin")
    @CipherType(cipherType = 0)
    @Headers("Accept: application/json")
    fun getRelogin(@QueryMap getParams: @JvmSuppressWildcards Map<String, String>): Flow<ReLoginEntity>
}
