package com.lanretix.smartpass.api.search

import com.lanretix.smartpass.api.response.HelmesCategoryResponse
import com.lanretix.smartpass.api.response.HelmesSoaringWordResponse
import com.lanretix.smartpass.api.response.HelmesSoaringWordSubmitResponse
import com.lanretix.smartpass.api.response.HelmesSuggestionResponse
import com.lanretix.smartpass.api.response.HelmesSuggestionSubmitResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Helmes
 */
interface HelmesSearchApiClient {

    /**
     * カテゴリ情報取得
     */
    @GET("/category/{type}")
    suspend fun getHelmesCategories(
        @Path("type") type: String,
        @Query("v") version: Int,
        @Query("sr") searchOrigin: String,
        @Query("sid") serviceId: String,
    ): HelmesCategoryResponse

    /**
     * サジェスト取得
     */
    @GET("/sgt")
    suspend fun getHelmesSuggestion(
        @Query("v") version: Int,
        @Query("sr") searchOrigin: String,
        @Query("w") query: String,
        @Query("limit") limit: Int,
        @Query("tr") tracerId: String,
        @Query("sid") serviceId: String,
        @Query("os") os: String?,
        @Query("smps_premium") isPremium: String?,
    ): HelmesSuggestionResponse

    /**
     * 急上昇ワード取得
     */
    @GET("/smps_hwd")
    suspend fun getHelmesSoaringWords(
        @Query("v") version: Int,
        @Query("sr") searchOrigin: String,
        @Query("sid") serviceId: String,
        @Query("limit") limit: Int,
        @Query("os") os: String,
    ): HelmesSoaringWordResponse

    /**
     * サジェストヒット返却
     */
    @GET("/sb")
    suspend fun getHelmesSuggestionSubmit(
        @Query("v") version: Int,
        @Query("sr") searchOrigin: String,
        @Query("w") query: String,
        @Query("tr") tracerId: String,
        @Query("sid") serviceId: String,
        @Query("sq") suggestedQuery: String,
        @Query("no") number: Int,
        @Query("os") os: String?,
        @Query("smps_premium") isPremium: String?,
    ): HelmesSuggestionSubmitResponse

    /**
     * 急上昇ワードヒット返却
     */
    @GET("/smps_hwdb")
    suspend fun getHelmesSoaringWordSubmit(
        @Query("v") version: Int,
        @Query("sr") searchOrigin: String,
        @Query("sid") serviceId: String,
        @Query("hwd") hwd: String,
        @Query("no") number: Int,
        @Query("os") os: String,
    ): HelmesSoaringWordSubmitResponse
}
