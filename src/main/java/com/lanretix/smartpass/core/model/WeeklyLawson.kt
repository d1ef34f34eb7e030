/*
 * Holds a tree of plain value objects: the root WeeklyLawson has a visibility flag, an optional
 * VersionUp, a list of other items, a list of shelves, and two String-keyed maps of courses and
 * course items. Nested classes describe courses, items and shelves, and all three share the
 * CouponPeriod enum. Every class hand-writes equals, hashCode and toString over all its
 * constructor properties, so instances behave like data classes. Root equality walks down into the
 * nested lists and maps through these overrides.
 */
package com.lanretix.smartpass.core.model

import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.BaseItem.Images
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.Course.CourseType
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.Course.StockCheck
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.Item.CouponState
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.VersionUp

/**
 * otherItems and shelves are Lists, so their equality depends on element order: reordering one
 * makes two otherwise identical instances unequal. courses and courseItems are Maps, whose
 * equality ignores entry order.
 */
class WeeklyLawson(
    val visible: Boolean,
    val needVersionUp: VersionUp?,
    val otherItems: List<WeeklyLawsonItem>,
    val shelves: List<WeeklyLawsonShelf>,
    val courses: Map<String, List<WeeklyLawsonCourse>>,
    val courseItems: Map<String, List<WeeklyLawsonItem>>,
) {
    /**
     * getImageForPeriod maps each constant to one of the three Images URLs, and isActivePeriod is
     * true only for Active. Both use exhaustive when expressions, so adding a constant requires
     * extending both.
     */
    enum class CouponPeriod {
        ComingSoon,
        Active,
        Expired,
    }

    /**
     * courseType decides whether filterCoursesByMemberType keeps this course for new members, old
     * members or both.
     */
    class WeeklyLawsonCourse(
        val serialId: WeeklyLawsonId,
        val images: Images,
        val title: String?,
        val shelfId: String,
        val courseId: String,
        val stockCheck: StockCheck,
        val isVisibleHome: Boolean,
        val courseType: CourseType,
        val couponPeriod : CouponPeriod,
    ) {
        /**
         * Compares every constructor property. Kotlin's != on the nullable title is null-safe, so
         * two null titles count as equal. A new property must be added here, in hashCode and in
         * toString together, or equal objects could hash differently.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WeeklyLawsonCourse) return false
            if (serialId != other.serialId) return false
            if (images != other.images) return false
            if (title != other.title) return false
            if (shelfId != other.shelfId) return false
            if (courseId != other.courseId) return false
            if (stockCheck != other.stockCheck) return false
            if (isVisibleHome != other.isVisibleHome) return false
            if (courseType != other.courseType) return false
            if (couponPeriod != other.couponPeriod) return false
            return true
        }

        /**
         * Folds each field into the result with multiplier 31, starting from serialId. A null
         * title contributes 0, and Int overflow wraps silently.
         */
        override fun hashCode(): Int {
            var result = serialId.hashCode()
            result = 31 * result + images.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + shelfId.hashCode()
            result = 31 * result + courseId.hashCode()
            result = 31 * result + stockCheck.hashCode()
            result = 31 * result + isVisibleHome.hashCode()
            result = 31 * result + courseType.hashCode()
            result = 31 * result + couponPeriod.hashCode()
            return result
        }

        /**
         * serialId is printed under the label id.
         */
        override fun toString(): String {
            return "WeeklyLawsonCourse(" +
                "id=${serialId}, " +
                "images=$images, " +
                "title=$title, " +
                "shelfId=$shelfId, " +
                "courseId=$courseId, " +
                "stockCheck=$stockCheck, " +
                "isVisibleHome=$isVisibleHome, " +
                "courseType=$courseType, " +
                "couponPeriod=$couponPeriod)"
        }
    }

    /**
     * couponEnd is a Long, and the short constructor sets it to 0L. publicStart and publicEnd are
     * kept as raw strings and are not parsed here.
     */
    class WeeklyLawsonItem(
        val serialId: WeeklyLawsonId,
        val imageUrl: ImageUrl,
        val couponState: CouponState,
        val couponId: String?,
        val couponDisplayName: String?,
        val linkUrl: String?,
        val publicStart: String,
        val publicEnd: String,
        val isDelivery: Boolean,
        val couponEnd: Long,
        val isCouponUsed: Boolean,
        val isPromotion: Boolean,
        val isOtherItem: Boolean,
    ) {
        /**
         * Short form for a coupon-only item. couponId is required non-null here. The other fields
         * get fixed values: a set couponDisplayName, linkUrl null, empty publicStart and
         * publicEnd, couponEnd 0L, and all three flags false. Two items built with the same five
         * arguments therefore compare equal.
         */
        constructor(serialId: WeeklyLawsonId, imageUrl: ImageUrl, couponState: CouponState,
                    couponId: String, isDelivery: Boolean) : this(serialId, imageUrl,
            couponState, couponId =couponId, couponDisplayName = "クーポン", linkUrl = null, publicStart = "", publicEnd = "", isDelivery = isDelivery, couponEnd = 0L,
            isCouponUsed = false, isPromotion = false, isOtherItem = false)

        /**
         * Same field-by-field rule as the course. The three nullable strings treat null as equal
         * only to null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WeeklyLawsonItem) return false
            if (serialId != other.serialId) return false
            if (imageUrl != other.imageUrl) return false
            if (couponState != other.couponState) return false
            if (couponId != other.couponId) return false
            if (couponDisplayName != other.couponDisplayName) return false
            if (linkUrl != other.linkUrl) return false
            if (publicStart != other.publicStart) return false
            if (publicEnd != other.publicEnd) return false
            if (isDelivery != other.isDelivery) return false
            if (couponEnd != other.couponEnd) return false
            if (isCouponUsed != other.isCouponUsed) return false
            if (isPromotion != other.isPromotion) return false
            if (isOtherItem != other.isOtherItem) return false
            return true
        }

        /**
         * Null couponId, couponDisplayName or linkUrl each add 0. So null and a string whose hash
         * is 0 collide here, though equals still tells them apart.
         */
        override fun hashCode(): Int {
            var result = serialId.hashCode()
            result = 31 * result + imageUrl.hashCode()
            result = 31 * result + couponState.hashCode()
            result = 31 * result + (couponId?.hashCode() ?: 0)
            result = 31 * result + (couponDisplayName?.hashCode() ?: 0)
            result = 31 * result + (linkUrl?.hashCode() ?: 0)
            result = 31 * result + publicStart.hashCode()
            result = 31 * result + publicEnd.hashCode()
            result = 31 * result + isDelivery.hashCode()
            result = 31 * result + couponEnd.hashCode()
            result = 31 * result + isCouponUsed.hashCode()
            result = 31 * result + isPromotion.hashCode()
            result = 31 * result + isOtherItem.hashCode()
            return result
        }

        override fun toString(): String {
            return "WeeklyLawsonItem(id=${serialId}, " +
                "imageUrl=$imageUrl, " +
                "couponState=$couponState, " +
                "couponId=$couponId, " +
                "couponDisplayName=$couponDisplayName, " +
                "linkUrl=$linkUrl, " +
                "publicStart=$publicStart, " +
                "publicEnd=$publicEnd, " +
                "isDelivery=$isDelivery, " +
                "couponEnd=$couponEnd, " +
                "isCouponUsed=$isCouponUsed, " +
                "isPromotion=$isPromotion, " +
                "isOtherItem=$isOtherItem)"
        }

    }

    /**
     * Unlike the course, this has no stockCheck or courseType, so filterCoursesByMemberType does
     * not apply to shelves.
     */
    class WeeklyLawsonShelf(
        val serialId: WeeklyLawsonId,
        val images: Images,
        val title: String?,
        val shelfId: String,
        val linkUrl: String?,
        val couponPeriod : CouponPeriod,
    ) {
        /**
         * Compares all six properties. title and linkUrl are nullable and compared null-safely.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WeeklyLawsonShelf) return false
            if (serialId != other.serialId) return false
            if (images != other.images) return false
            if (title != other.title) return false
            if (shelfId != other.shelfId) return false
            if (linkUrl != other.linkUrl) return false
            if (couponPeriod != other.couponPeriod) return false
            return true
        }

        /**
         * Null title or linkUrl contributes 0 to the fold.
         */
        override fun hashCode(): Int {
            var result = serialId.hashCode()
            result = 31 * result + images.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + shelfId.hashCode()
            result = 31 * result + (linkUrl?.hashCode() ?: 0)
            result = 31 * result + couponPeriod.hashCode()
            return result
        }

        override fun toString(): String {
            return "WeeklyLawsonShelf(" +
                "id=${serialId}, " +
                "images=$images, " +
                "title=$title, " +
                "shelfId=$shelfId, " +
                "linkUrl=$linkUrl, " +
                "couponPeriod=$couponPeriod)"
        }
    }

    /**
     * Delegates to List and Map equality, which call the nested classes' equals for each element
     * or value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeeklyLawson) return false
        if (visible != other.visible) return false
        if (needVersionUp != other.needVersionUp) return false
        if (otherItems != other.otherItems) return false
        if (shelves != other.shelves) return false
        if (courses != other.courses) return false
        if (courseItems != other.courseItems) return false
        return true
    }

    /**
     * The collection hashes are built from the nested hashCode overrides, and a null needVersionUp
     * adds 0.
     */
    override fun hashCode(): Int {
        var result = visible.hashCode()
        result = 31 * result + (needVersionUp?.hashCode() ?: 0)
        result = 31 * result + otherItems.hashCode()
        result = 31 * result + shelves.hashCode()
        result = 31 * result + courses.hashCode()
        result = 31 * result + courseItems.hashCode()
        return result
    }

    /**
     * Prints the full nested lists and maps, so the output grows with the amount of content.
     */
    override fun toString(): String {
        return "WeeklyLawson(" +
            "visible=$visible, " +
            "needVersionUp=$needVersionUp, " +
            "otherItems=$otherItems, " +
            "shelves=$shelves, " +
            "courses=$courses, " +
            "courseItems=$courseItems)"
    }
}
