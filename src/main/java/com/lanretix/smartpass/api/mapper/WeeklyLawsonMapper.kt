/*
 * Turns a WeeklyLawsonResponse into a WeeklyLawsonEntity by sorting its flat item list by
 * courseType into plain items, shelves, courses and course-club items. Each kind has its own
 * converter (toItem, toShelf, toCourse). A converter returns null when a required id, flag, date
 * or image is missing or invalid, so mapNotNull drops just that item and the rest of the response
 * still maps. Courses are grouped by shelfId and course-club items by courseCouponId, which gives
 * maps keyed by those ids. Dates are kept as the original strings once they parse in the expected
 * offset format.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.WeeklyLawsonResponse
import com.lanretix.smartpass.api.response.WeeklyLawsonResponse.CouponDiscountType
import com.lanretix.smartpass.api.response.WeeklyLawsonResponse.CourseType
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.MinVersion
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.core.model.WeeklyLawsonId
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object WeeklyLawsonMapper : (WeeklyLawsonResponse) -> WeeklyLawsonEntity {
    override fun invoke(response: WeeklyLawsonResponse): WeeklyLawsonEntity =
        response.toWeeklyLawsonEntity()

    private fun WeeklyLawsonResponse.toWeeklyLawsonEntity(): WeeklyLawsonEntity {
        // Null top-level fields get defaults: no items, enabled true and a new-member term of 0.
        // minVersion and versionUp stay null when absent.
        val items = items ?: emptyList()
        val enable = enable ?: true
        val minVersion = minVersionAndroid?.let { MinVersion(it) }
        val versionUp = versionUp?.let {
            WeeklyLawsonEntity.VersionUp(
                imageUrl = it.imageUrl,
                imageDarkUrl = it.imageDarkUrl,
                linkUrl = it.linkUrl,
            )
        }
        val newMemberTerm = newMemberTerm ?: 0

        // OTHER items go through toItem(false), so their courseCouponId is forced to an empty
        // string rather than read from the response.
        val otherItems =
            items.filter { it?.courseType == CourseType.OTHER.value }.mapNotNull { it?.toItem(false) }
        val shelfList =
            items.filter { it?.courseType == CourseType.SHELF.value }.mapNotNull { it?.toShelf() }

        // Four course types count as courses. toCourse gives OLD_MEMBER and NEW_MEMBER their own
        // target type and maps BODY and COURSE_ALL to All.
        val courseList = items.filter {
            it != null && it.courseType in listOf(
                CourseType.BODY.value,
                CourseType.COURSE_ALL.value,
                CourseType.COURSE_OLD_MEMBER.value,
                CourseType.COURSE_NEW_MEMBER.value,
            )
        }
            .mapNotNull { it?.toCourse() }
        // groupBy keeps response order within each shelfId, and a shelfId with no valid course
        // gets no key.
        val courseMap = courseList.groupBy { it.shelfId }

        val couponList =
            items.filter { it?.courseType == CourseType.ITEM.value && it?.courseCouponId != null }
        // ITEM entries without their own courseCouponId are kept once for each member-specific id
        // they carry. For example, old id "A" and new id "B" yield two copies, grouped under "A"
        // and under "B".
        val oldItemList = items.filter { it?.courseType == CourseType.ITEM.value }.filter {
            it?.courseCouponId == null && it?.oldMemberCourseCouponId != null
        }
            .mapNotNull {
                // The copy moves the member id into courseCouponId, where toItem(true) reads it,
                // and sets other1 true, which toItem turns into other1Flag.
                it?.copy(
                    courseCouponId = it.oldMemberCourseCouponId,
                    other1 = true,
                    other2 = false,
                )
            }
        val newItemList = items.filter { it?.courseType == CourseType.ITEM.value }
            .filter { it?.courseCouponId == null && it?.newMemberCourseCouponId != null }
            .mapNotNull {
                it?.copy(
                    courseCouponId = it.newMemberCourseCouponId,
                    other1 = true,
                    other2 = false,
                )
            }

        // Concatenation order puts items with their own id first, then old-member copies, then
        // new-member copies, within each courseCouponId group. ITEM entries with none of the three
        // ids never get here.
        val courseClubItems = (couponList + oldItemList + newItemList).mapNotNull { it?.toItem(true) }
        val courseClubMap = courseClubItems.groupBy { it.courseCouponId }

        return WeeklyLawsonEntity(
            enable = enable,
            minVersion = minVersion,
            versionUp = versionUp,
            newMemberTerm = newMemberTerm,
            otherItems = otherItems,
            shelves = shelfList,
            courses = courseMap,
            courseItems = courseClubMap,
        )
    }

    /**
     * Returns null unless id, itemEnable, couponId, both public dates and all eight images are
     * present and valid. couponId becomes the shelf's shelfId.
     */
    private fun WeeklyLawsonResponse.Item.toShelf(): WeeklyLawsonEntity.Shelf? {
        val publicStart = publicStarted?.validateDateString()
        val publicEnd = publicEnded?.validateDateString()
        val images = imageUrl?.toImages()
        val itemId = id ?: return null
        val itemEnable = itemEnable ?: return null
        val category = couponId ?: return null

        if (publicStart == null || publicEnd == null || images == null) return null

        // A missing or unparseable coupon date falls back to the public window. For example, no
        // couponEnded gives couponEndStr = publicEnd.
        val discountStart = couponStarted?.validateDateString() ?: publicStart
        val discountEnd = couponEnded?.validateDateString() ?: publicEnd

        // title and linkUrl pass through even when null.
        return WeeklyLawsonEntity.Shelf(
            lawsonId = WeeklyLawsonId(itemId),
            enabled = itemEnable,
            publicStart = publicStart,
            publicEnd = publicEnd,
            couponStartStr = discountStart,
            couponEndStr = discountEnd,
            images = images,
            title = couponDisplayName,
            shelfId = category,
            linkUrl = linkUrl,
        )
    }

    /**
     * Uses the same checks and date fallback as toShelf, and also requires courseCouponId, which
     * becomes courseId. couponId becomes shelfId, matching the shelfId a shelf takes from its own
     * couponId.
     */
    private fun WeeklyLawsonResponse.Item.toCourse(): WeeklyLawsonEntity.Course? {
        val publicStart = publicStarted?.validateDateString()
        val publicEnd = publicEnded?.validateDateString()
        val images = imageUrl?.toImages()
        val itemId = id ?: return null
        val itemEnable = itemEnable ?: return null
        val courseId = courseCouponId ?: return null
        val shelfId = couponId ?: return null

        if (publicStart == null || publicEnd == null || images == null) return null

        // A null other2 makes the course visible on home, so only an explicit false hides it.
        val course = other2 ?: true
        val targetType = when (courseType) {
            CourseType.COURSE_OLD_MEMBER.value -> WeeklyLawsonEntity.Course.CourseType.OldMember
            CourseType.COURSE_NEW_MEMBER.value -> WeeklyLawsonEntity.Course.CourseType.NewMember
            else -> WeeklyLawsonEntity.Course.CourseType.All
        }
        // Only an explicit true requires a stock check. courseStockEndingSoon is kept only when
        // zero or more, so -1 gives Required(null).
        val needsStockCheck = courseStockCheck == true
        val stockCheck = if (needsStockCheck) {
            WeeklyLawsonEntity.Course.StockCheck.Required(
                courseStockEndingSoon?.takeIf { it >= 0 },
            )
        } else {
            WeeklyLawsonEntity.Course.StockCheck.NotRequired
        }

        val discountStart = couponStarted?.validateDateString() ?: publicStart
        val discountEnd = couponEnded?.validateDateString() ?: publicEnd

        return WeeklyLawsonEntity.Course(
            lawsonId = WeeklyLawsonId(itemId),
            enabled = itemEnable,
            publicStart = publicStart,
            publicEnd = publicEnd,
            couponStartStr = discountStart,
            couponEndStr = discountEnd,
            images = images,
            courseType = targetType,
            title = couponDisplayName,
            shelfId = shelfId,
            courseId = courseId,
            stockCheck = stockCheck,
            isVisibleHome = course,
        )
    }
}

/**
 * With courseClubEnable false the courseCouponId is an empty string. With true, a missing
 * courseCouponId drops the item.
 */
private fun WeeklyLawsonResponse.Item.toItem(
    courseClubEnable: Boolean,
): WeeklyLawsonEntity.Item? {
    val publicStart = publicStarted?.validateDateString()
    val publicEnd = publicEnded?.validateDateString()
    val images = imageUrl?.toImages()
    val courseId = if (courseClubEnable) courseCouponId else ""
    val itemId = id ?: return null
    val itemEnable = itemEnable ?: return null
    // 配信部は表示名・表示画像が未定義でも許可
    val coupon = couponId
    // A non-delivery item with a couponId needs both display name and display image. An item
    // without couponId skips this check.
    if (coupon != null && isDelivery != true && (couponDisplayName == null || couponDisplayImg == null)) return null
    val state = couponState ?: return null

    if (images == null || publicStart == null || publicEnd == null || courseId == null) return null

    val discountStart = couponStarted?.validateDateString() ?: publicStart
    val discountEnd = couponEnded?.validateDateString() ?: publicEnd
    // couponState must equal the value of one CouponState entry. An unknown value drops the whole
    // item instead of falling back.
    val mappedState = WeeklyLawsonEntity.Item.CouponState.entries.firstOrNull { it.value == state } ?: return null
    val delivery = isDelivery ?: false
    val other1 = other1 ?: false
    // DISCOUNT keeps its amount only when it parses as a positive Int. "100" gives
    // Discount("100"), while "0", "-5" or "abc" give Other, as does any unrecognised discount
    // type.
    val discountType = when (couponDiscountType) {
        CouponDiscountType.FREE.value -> WeeklyLawsonEntity.Item.CouponDiscountType.Free
        CouponDiscountType.HALF.value -> WeeklyLawsonEntity.Item.CouponDiscountType.Half
        CouponDiscountType.DISCOUNT.value -> couponDiscountAmount?.takeIf { it.toIntOrNull()
            .let { value -> value != null && 0 < value } }
            ?.let {
                WeeklyLawsonEntity.Item.CouponDiscountType.Discount(
                    it,
                )
            }
            ?: WeeklyLawsonEntity.Item.CouponDiscountType.Other

        CouponDiscountType.LOTTERY.value -> WeeklyLawsonEntity.Item.CouponDiscountType.Lottery
        else -> WeeklyLawsonEntity.Item.CouponDiscountType.Other
    }

    return WeeklyLawsonEntity.Item(
        lawsonId = WeeklyLawsonId(itemId),
        enabled = itemEnable,
        publicStart = publicStart,
        publicEnd = publicEnd,
        couponStartStr = discountStart,
        couponEndStr = discountEnd,
        images = images,
        couponId = coupon,
        couponDisplayName = couponDisplayName,
        couponDisplayImg = couponDisplayImg,
        couponState = mappedState,
        linkUrl = linkUrl,
        isDelivery = delivery,
        other1Flag = other1,
        couponDiscountType = discountType,
        courseCouponId = courseId,
    )
}

/**
 * All eight URLs must be present, or the whole set is null. They are paired as each state's URL
 * and its dark counterpart.
 */
private fun WeeklyLawsonResponse.Item.ImageUrl.toImages(): WeeklyLawsonEntity.BaseItem.Images? {
    val active = active ?: return null
    val activeDark = activeDark ?: return null
    val comingSoon = comingSoon ?: return null
    val comingSoonDark = comingSoonDark ?: return null
    val endingSoon = endingSoon ?: return null
    val endingSoonDark = endingSoonDark ?: return null
    val end = end ?: return null
    val endDark = endDark ?: return null

    return WeeklyLawsonEntity.BaseItem.Images(
        activeImage = ImageUrl(active, activeDark),
        comingSoonImage = ImageUrl(comingSoon, comingSoonDark),
        endingSoonImage = ImageUrl(endingSoon, endingSoonDark),
        endImage = ImageUrl(end, endDark),
    )
}

/**
 * Returns the same string, never reformatted, when SimpleDateFormat parses it from the start in
 * this pattern with an offset zone, and null on ParseException.
 */
private fun String.validateDateString(): String? {
    // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe. The
    // fixed English locale keeps parsing independent of the device locale.
    val format = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
        Locale.ENGLISH,
    )

    return try {
        format.parse(this)
        this
    } catch (e: ParseException) {
        null
    }
}
