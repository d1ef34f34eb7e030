/*
 * Adapts SubaruApiClient calls into the app's core model types. Each method unwraps its typed
 * arguments (MemberStatus, TargetLine, ReferredId) into their raw `value` for the client. It then
 * turns the reply into a model, either through a mapper object or by building the model inline.
 * Where the client returns a response wrapper, a missing body becomes
 * SmartpassApiException.InvalidResponse carrying the response code; other client calls hand back
 * the payload directly. The class keeps no state besides the client, so its methods need no call
 * order.
 */
package com.lanretix.smartpass.api.subaru

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.BannerMapper
import com.lanretix.smartpass.api.mapper.BrandMapper
import com.lanretix.smartpass.api.mapper.ContentsListMapper
import com.lanretix.smartpass.api.mapper.CouponDetailMapper
import com.lanretix.smartpass.api.mapper.CouponStatusMapper
import com.lanretix.smartpass.api.mapper.CouponStocksMapper
import com.lanretix.smartpass.api.mapper.EntertainmentCategoriesMapper
import com.lanretix.smartpass.api.mapper.EntertainmentFrameMapper
import com.lanretix.smartpass.api.mapper.NormalNoticeMapper
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.Brand
import com.lanretix.smartpass.core.model.Contents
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
import java.text.SimpleDateFormat
import java.util.Locale

internal class DefaultSubaruApi(private val client: SubaruApiClient) : SubaruApi {
    override suspend fun getBanners(memberStatus: MemberStatus, line: TargetLine, portalReferrerId: ReferredId?): List<Banner> {
        // A null portalReferrerId is passed to the client as null rather than being dropped or
        // defaulted.
        return client.getBanners(memberStatus.value, line.value, portalReferrerId?.value)
                .map { BannerMapper(it) }
    }

    override suspend fun getBrand(brandId: Int): Brand = BrandMapper(client.getBrand(brandId))
    override suspend fun getCouponDetail(couponId: Long) = CouponDetailMapper(client.getCouponDetail(couponId))
    override suspend fun getCouponStatus(sessionId: String?, couponId: Long): CouponStatus {
        val response = client.getCouponStatus(sessionId, couponId)
        // A null body is thrown as InvalidResponse with the response code attached, so callers
        // never receive a partially built CouponStatus.
        val couponStatusResponse = response.body()
                ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("response was null"), statusCode = response.code())
        return CouponStatusMapper(couponStatusResponse)
    }
    override suspend fun getCouponStocks(couponIds: List<Long>): Map<Long, CouponStocks> = CouponStocksMapper(client.getCouponStocks(couponIds))
    /**
     * Only isJunior is kept from the device response, as the model's single flag.
     */
    override suspend fun getDevice(): Device = client.getDevice().let { Device(it.isJunior) }

    override suspend fun getEntertainmentCategories(memberStatus: MemberStatus): EntertainmentCategories {
        // Only memberStatus varies; the five string literals are sent unchanged on every call.
        val response = client.getEntertainmentCategories(memberStatus.value, "none", "other", "android", "home", "carousel")
        val entertainmentCategoriesResponse = response.body()
                ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("response was null"), statusCode = response.code())
        return EntertainmentCategoriesMapper(entertainmentCategoriesResponse)
    }

    override suspend fun getEntertainmentShelf(categoryId: Int, memberStatus: MemberStatus, offset: Int, limit: Int): EntertainmentShelf {
        val response = client.getEntertainmentFrame(categoryId, memberStatus.value, "other", "android", offset, limit)
        val entertainmentFrame = response.body()
                ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("response was null"), statusCode = response.code())
        // Unlike the other mappers here, EntertainmentFrameMapper also receives the response code
        // alongside the body.
        return EntertainmentFrameMapper(response.code(), entertainmentFrame)
    }

    override suspend fun getFavorites(sessionId: String?, memberStatus: MemberStatus, line: TargetLine): List<Contents> {
        // ContentsListMapper maps the whole favorites response in one call, instead of mapping
        // item by item as getBanners and getNotices do.
        return ContentsListMapper(client.getFavorites(sessionId, memberStatus.value, line.value))
    }

    override suspend fun getNotices(memberStatus: MemberStatus, line: TargetLine): List<NormalNotice> {
        return client.getNotices(memberStatus.value, line.value).map { NormalNoticeMapper(it) }
    }

    override suspend fun getPartner(sessionId: String?): Partner {
        val response = client.getPartner(sessionId)
        val partnerResponse = response.body()
                ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("response was null"), statusCode = response.code())
        // A null referrerId yields a Partner holding null; any other value is wrapped in
        // ReferredId.
        return Partner(partnerResponse.referrerId?.let { ReferredId(it) } )
    }

    override suspend fun getPrincipal(sessionId: String): Principal {
        val principal = client.getPrincipal(sessionId)
        // A fresh formatter is created on each call because SimpleDateFormat is not thread-safe,
        // and sharing one instance across concurrent coroutines could corrupt parses.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
        // hasBbc becomes false when the field is null or false. used is null when storage is
        // absent, and payment is null when the response has no payment.
        return Principal(
                status = principal.status?.let {
                    // A null status stays null, but a non-null value that matches no
                    // Principal.Status value throws InvalidResponse, without a status code.
                    Principal.Status.values().firstOrNull { status -> status.value == it } ?: throw SmartpassApiException.InvalidResponse(IllegalArgumentException("unknown status value '$it'"))
                },
                line = principal.line?.let {
                    // This uses the same rule as status: null passes through, and an unrecognised
                    // line value throws.
                    Principal.Line.values().firstOrNull { line -> line.value == it } ?: throw SmartpassApiException.InvalidResponse(IllegalArgumentException("unknown line value '$it'"))
                },
                admissionDate = principal.admissionDate,
                downgradeDate = principal.downgradeDate,
                hasBbc = principal.hasBbc == true,
                used = principal.storage?.used,
                payment = principal.payment?.let {
                    // The `!!` sits inside runCatching, so a null or unparseable started string
                    // gives a null date rather than an exception. An unmatched method also becomes
                    // null, unlike status and line, which throw.
                    Principal.Payment(
                            hasMethod = it.hasMethod,
                            started = runCatching { dateFormat.parse(it.started!!) }.getOrNull(),
                            method = Principal.Method.values().firstOrNull { method -> method.value == it.method }
                    )
                }
        )
    }

    override suspend fun getRecommendations(sessionId: String?, memberStatus: MemberStatus, line: TargetLine): Recommendations {
        val response = client.getRecommendations(sessionId, memberStatus.value, line.value)
        val recommendationsResponse = response.body()
                ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("response was null"), statusCode = response.code())
        // Only persons is taken from the response. It is copied into an ArrayList to match the
        // Recommendations constructor.
        return Recommendations(persons = ArrayList(ContentsListMapper(recommendationsResponse.persons)))
    }

    override suspend fun getTag(id: String, memberStatus: MemberStatus, line: TargetLine): Tag {
        val response = client.getTag(id, memberStatus.value, line.value)
        // client.getTag returns the payload directly rather than a wrapper, so there is no
        // null-body check here.
        return Tag(ArrayList(ContentsListMapper(response.contents)))
    }

    override suspend fun getUserArea(sessionId: String?): UserArea {
        val userAreaResponse = client.getUserArea(sessionId)
        // The response's address and zipCode are renamed to the model's addr and zip.
        return UserArea(addr = userAreaResponse.address, zip = userAreaResponse.zipCode)
    }

    override suspend fun postFavorite(sessionId: String?, favoriteId: Long) {
        // The client result is discarded; any exception thrown by the client call propagates to
        // the caller unchanged.
        client.postFavorite(sessionId, favoriteId)
    }

    override suspend fun deleteFavorite(sessionId: String?, favoriteId: Long) {
        // This behaves like postFavorite: nothing is returned, and client errors propagate.
        client.deleteFavorite(sessionId, favoriteId)
    }

    override suspend fun issueCouponFirst(sessionId: String?, couponId: Long) {
        // Nothing is mapped or returned; the call only triggers the client request, and its errors
        // reach the caller.
        client.issueCouponFirst(sessionId, couponId)
    }
}
