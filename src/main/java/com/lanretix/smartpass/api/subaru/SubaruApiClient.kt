package com.lanretix.smartpass.api.subaru

import com.lanretix.smartpass.api.response.BannerResponse
import com.lanretix.smartpass.api.response.BrandResponse
import com.lanretix.smartpass.api.response.ContentsResponse
import com.lanretix.smartpass.api.response.CouponDetailResponse
import com.lanretix.smartpass.api.response.CouponStatusResponse
import com.lanretix.smartpass.api.response.CouponStocksResponse
import com.lanretix.smartpass.api.response.DeviceResponse
import com.lanretix.smartpass.api.response.EntertainmentCategoriesResponse
import com.lanretix.smartpass.api.response.EntertainmentFrameResponse
import com.lanretix.smartpass.api.response.NoticeResponse
import com.lanretix.smartpass.api.response.PartnerResponse
import com.lanretix.smartpass.api.response.PrincipalResponse
import com.lanretix.smartpass.api.response.RecommendationsResponse
import com.lanretix.smartpass.api.response.TagResponse
import com.lanretix.smartpass.api.response.UserAreaResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Subaru API
 */
interface SubaruApiClient {

    /**
     * ユーザーエリア
     */
    @GET("/v1/user-area")
    suspend fun getUserArea(
        @Header("X-Smps-Ticket") vtkt: String?,
    ): UserAreaResponse

    /**
     * 複数クーポンステータス
     */
    @GET("/v1/coupon/stocks")
    suspend fun getCouponStocks(
        @Query("ids[]") ids: List<Long>,
    ): List<CouponStocksResponse>

    /**
     * ブランド情報
     */
    @GET("/v1/brand/{brand_id}")
    suspend fun getBrand(
        @Path("brand_id") brandId: Int,
    ): BrandResponse

    /**
     * クーポン詳細
     */
    @GET("/v1/coupon/{content_id}/detail")
    suspend fun getCouponDetail(
        @Path("content_id") contentId: Long,
    ): CouponDetailResponse

    /**
     * クーポンステータス
     */
    @GET("/v1/coupon/{content_id}/status")
    suspend fun getCouponStatus(
        @Header("X-Smps-Ticket") vtkt: String?,
        @Path("content_id") contentId: Long,
    ): retrofit2.Response<CouponStatusResponse>

    /**
     * クーポンコード発行（初回）
     */
    @POST("/v1/coupon/{content_id}/code")
    suspend fun issueCouponFirst(
        @Header("X-Smps-Ticket") vtkt: String?,
        @Path("content_id") contentId: Long,
    )

    /**
     * バナー一覧
     */
    @GET("/v1/banner")
    suspend fun getBanners(
        @Query("deli") memberStatus: String,
        @Query("line") line: String,
        @Query("rid") referredId: String?,
    ): List<BannerResponse>

    /**
     * デバイス情報
     */
    @GET("/v1/device")
    suspend fun getDevice(): DeviceResponse

    /**
     * エンタメコンテンツ
     */
    @GET("/v1/entertainment/categories")
    suspend fun getEntertainmentCategories(
        @Query("deli") memberStatus: String,
        @Query("line") line: String,
        @Query("generations") generations: String,
        @Query("device") device: String,
        @Query("page") page: String,
        @Query("type") type: String,
    ): retrofit2.Response<EntertainmentCategoriesResponse>

    /**
     * エンタメコンテンツ
     */
    @GET("/v1/entertainment/frame/{frame_id}/contents")
    suspend fun getEntertainmentFrame(
        @Path("frame_id") frameId: Int,
        @Query("deli") memberStatus: String,
        @Query("generations") generations: String,
        @Query("device") device: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): retrofit2.Response<EntertainmentFrameResponse>

    /**
     * お知らせ
     */
    @GET("/v1/notices")
    suspend fun getNotices(
        @Query("deli") memberStatus: String,
        @Query("line") line: String,
    ): List<NoticeResponse>

    /**
     * お気に入り一覧
     */
    @GET("/v1/favorites")
    suspend fun getFavorites(
        @Header("X-Smps-Ticket") vtkt: String?,
        @Query("deli") memberStatus: String,
        @Query("line") line: String,
    ): List<ContentsResponse>

    /**
     * お気に入り解除
     */
    @DELETE("/v1/favorite/{content_id}")
    suspend fun deleteFavorite(
        @Header("X-Smps-Ticket") vtkt: String?,
        @Path("content_id") contentId: Long,
    )

    /**
     * お気に入り登録
     */
    @POST("/v1/favorite/{content_id}")
    suspend fun postFavorite(
        @Header("X-Smps-Ticket") vtkt: String?,
        @Path("content_id") contentId: Long,
    )

    /**
     * 提携情報
     */
    @GET("/v1/partner")
    suspend fun getPartner(
        @Header("X-Smps-Ticket") vtkt: String?,
    ): retrofit2.Response<PartnerResponse>

    /**
     * タグ
     */
    @GET("/v1/tag/{tag_id}")
    suspend fun getTag(
        @Path("tag_id") tagId: String,
        @Query("deli") memberStatus: String,
        @Query("line") line: String,
    ): TagResponse

    /**
     * 権限
     */
    @GET("/v1/principal")
    suspend fun getPrincipal(
        @Header("X-Smps-Ticket") vtkt: String,
    ): PrincipalResponse

    /**
     * レコメンド
     */
    @GET("/v1/recommendations")
    suspend fun getRecommendations(
        @Header("X-Smps-Ticket") vtkt: String?,
        @Query("deli") memberStatus: String,
        @Query("line") line: String,
    ): retrofit2.Response<RecommendationsResponse>
}
