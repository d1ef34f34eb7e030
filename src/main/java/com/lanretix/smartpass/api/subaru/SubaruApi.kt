/*
 * Declares the suspend operations for user area, coupons, brands, banners, device, entertainment,
 * notices, favorites, partner, tags, principal and recommendations. Most listing calls are
 * filtered by member status and target line, and calls for user-specific data take a ticket
 * string. Some results are nullable, so callers must handle null.
 */
package com.lanretix.smartpass.api.subaru

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.Brand
import com.lanretix.smartpass.core.model.Contents
import com.lanretix.smartpass.core.model.CouponDetail
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.CouponStocks
import com.lanretix.smartpass.core.model.Device
import com.lanretix.smartpass.core.model.EntertainmentCategories
import com.lanretix.smartpass.core.model.EntertainmentShelf
import com.lanretix.smartpass.core.model.MemberStatus
import com.lanretix.smartpass.core.model.NormalNotice
import com.lanretix.smartpass.core.model.Partner
import com.lanretix.smartpass.core.model.Principal
import com.lanretix.smartpass.core.model.Recommendations
import com.lanretix.smartpass.core.model.ReferredId
import com.lanretix.smartpass.core.model.Tag
import com.lanretix.smartpass.core.model.TargetLine
import com.lanretix.smartpass.core.model.UserArea

interface SubaruApi {
    suspend fun getUserArea(
        vtkt: String?,
    ): UserArea

    /**
     * Takes several coupon ids in one call and returns their stocks in a map keyed by id.
     */
    suspend fun getCouponStocks(
        ids: List<Long>,
    ): Map<Long, CouponStocks>

    suspend fun getBrand(
        brandId: Int,
    ): Brand

    /**
     * The result is nullable, so callers must handle a missing detail.
     */
    suspend fun getCouponDetail(
        contentId: Long,
    ): CouponDetail?

    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun getCouponStatus(
        userTicket: String?,
        contentId: Long,
    ): CouponStatus?

    suspend fun issueCouponFirst(
        userTicket: String?,
        contentId: Long,
    )

    /**
     * referredId is optional, while member status and target line are required.
     */
    suspend fun getBanners(
        memberStatus: MemberStatus,
        targetLine: TargetLine,
        referredId: ReferredId?,
    ): List<Banner>

    suspend fun getDevice(): Device

    /**
     * Declared to throw InvalidResponse, as are the coupon status, shelf, principal and
     * recommendation calls.
     */
    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun getEntertainmentCategories(
        memberStatus: MemberStatus,
    ): EntertainmentCategories

    /**
     * Reads one frame's contents a page at a time, using offset and limit.
     */
    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun getEntertainmentShelf(
        frameId: Int,
        memberStatus: MemberStatus,
        offset: Int,
        limit: Int,
    ): EntertainmentShelf

    suspend fun getNotices(
        memberStatus: MemberStatus,
        targetLine: TargetLine,
    ): List<NormalNotice>

    suspend fun getFavorites(
        userTicket: String?,
        memberStatus: MemberStatus,
        targetLine: TargetLine,
    ): List<Contents>

    /**
     * Favorites are read with getFavorites and changed with deleteFavorite and postFavorite, each
     * by content id with a ticket.
     */
    suspend fun deleteFavorite(
        userTicket: String?,
        contentId: Long,
    )

    suspend fun postFavorite(
        userTicket: String?,
        contentId: Long,
    )

    suspend fun getPartner(
        userTicket: String?,
    ): Partner

    suspend fun getTag(
        tagId: String,
        memberStatus: MemberStatus,
        targetLine: TargetLine,
    ): Tag

    /**
     * userTicket is non-null here, unlike every other ticket parameter in this interface.
     */
    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun getPrincipal(
        userTicket: String,
    ): Principal

    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun getRecommendations(
        userTicket: String?,
        memberStatus: MemberStatus,
        targetLine: TargetLine,
    ): Recommendations?
}
