/*
 * Models one weekly coupon response decoded with kotlinx.serialization, holding a feature flag,
 * minimum app versions for each platform, a version-up banner, a new-member term and a list of
 * coupon items. Every property is nullable, so a JSON null decodes for any field, and none has a
 * default value. Each item carries light and dark image URLs for four display states, plus course
 * coupon ids for all members, old members and new members. The companion helper rebuilds an item
 * with one field replaced. The two enums list the string codes that couponDiscountType and
 * courseType carry, while those properties themselves stay plain Strings.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Weekly Lawson Response Data Class.
 *
 */
@Serializable
data class WeeklyLawsonResponse(
    @SerialName("enable")
    val enable: Boolean?,
    @SerialName("min_version_ios")
    val minVersionIos: String?,
    @SerialName("min_version_android")
    val minVersionAndroid: String?,
    @SerialName("version_up")
    val versionUp: VersionUp?,
    @SerialName("new_member_term")
    val newMemberTerm: Int?,
    @SerialName("items")
    val items: List<Item?>?
) {

    /**
     * Version Up Data Class.
     *
     */
    @Serializable
    data class VersionUp(
        @SerialName("image_url")
        val imageUrl: String?,
        @SerialName("image_dark_url")
        val imageDarkUrl: String?,
        @SerialName("link_url")
        val linkUrl: String?
    )

    /**
     * Item Data Class.
     *
     */
    @Serializable
    data class Item(
        @SerialName("id")
        val id: Long?,
        @SerialName("coupon_id")
        val couponId: String?,
        @SerialName("item_enable")
        val itemEnable: Boolean?,
        @SerialName("coupon_display_name")
        val couponDisplayName: String?,
        @SerialName("coupon_display_img")
        val couponDisplayImg: String?,
        @SerialName("coupon_state")
        val couponState: Int?,
        @SerialName("image_url")
        val imageUrl: ImageUrl?,
        /**
         * 公開日時
         */
        @SerialName("public_started")
        val publicStarted: String?,
        /**
         * 公開終了日時
         */
        @SerialName("public_ended")
        val publicEnded: String?,
        /**
         * クーポン利用開始日時
         */
        @SerialName("coupon_started")
        val couponStarted: String?,
        /**
         * クーポン利用終了日時
         */
        @SerialName("coupon_ended")
        val couponEnded: String?,
        @SerialName("link_url")
        val linkUrl: String?,
        @SerialName("is_delivery")
        val isDelivery: Boolean?,
        @SerialName("admission")
        val admission: Boolean?,
        @SerialName("other1")
        val other1: Boolean?,
        @SerialName("other2")
        val other2: Boolean?,
        @SerialName("coupon_discount_type")
        val couponDiscountType: String?,
        @SerialName("coupon_discount_amount")
        val couponDiscountAmount: String?,
        @SerialName("course_type")
        val courseType: String?,
        @SerialName("course_coupon_id")
        val courseCouponId: String?,
        @SerialName("old_member_course_coupon_id")
        val oldMemberCourseCouponId: String?,
        @SerialName("new_member_course_coupon_id")
        val newMemberCourseCouponId: String?,
        @SerialName("course_stock_check")
        val courseStockCheck: Boolean?,
        @SerialName("course_stock_ending_soon")
        val courseStockEndingSoon: Int?
    ) {

        /**
         * Image URL Data Class.
         *
         */
        @Serializable
        data class ImageUrl(
            @SerialName("Active")
            val active: String?,
            @SerialName("ComingSoon")
            val comingSoon: String?,
            @SerialName("EndingSoon")
            val endingSoon: String?,
            @SerialName("End")
            val end: String?,
            @SerialName("Active_dark")
            val activeDark: String?,
            @SerialName("ComingSoon_dark")
            val comingSoonDark: String?,
            @SerialName("EndingSoon_dark")
            val endingSoonDark: String?,
            @SerialName("End_dark")
            val endDark: String?
        )

        // The companion holds helpers for building modified items, since every Item property is a
        // val.
        companion object {

            /**
             * Returns a new Item equal to the given one except for courseCouponId, and leaves the
             * argument untouched. For example, an item with courseCouponId "A" passed with "B"
             * yields a copy whose courseCouponId is "B". Passing null yields a copy with that
             * field cleared.
             */
            fun withCourseCouponId(item: Item, courseCouponId: String?): Item {
                // Every constructor parameter is passed by name and none has a default, so a
                // property added to Item fails to compile here until it is copied as well.
                return Item(
                    id = item.id,
                    couponId = item.couponId,
                    itemEnable = item.itemEnable,
                    couponDisplayName = item.couponDisplayName,
                    couponDisplayImg = item.couponDisplayImg,
                    couponState = item.couponState,
                    imageUrl = item.imageUrl,
                    publicStarted = item.publicStarted,
                    publicEnded = item.publicEnded,
                    couponStarted = item.couponStarted,
                    couponEnded = item.couponEnded,
                    linkUrl = item.linkUrl,
                    isDelivery = item.isDelivery,
                    admission = item.admission,
                    other1 = item.other1,
                    other2 = item.other2,
                    couponDiscountType = item.couponDiscountType,
                    couponDiscountAmount = item.couponDiscountAmount,
                    courseType = item.courseType,
                    courseCouponId = courseCouponId,
                    oldMemberCourseCouponId = item.oldMemberCourseCouponId,
                    newMemberCourseCouponId = item.newMemberCourseCouponId,
                    courseStockCheck = item.courseStockCheck,
                    courseStockEndingSoon = item.courseStockEndingSoon
                )
            }
        }

    }

    /**
     * クーポン割引区分 Enum Class.
     *
     */
    enum class CouponDiscountType(val value: String) {
        /**
         * The serializer does not use this enum because couponDiscountType is a String, so an
         * unlisted code still decodes. A match must compare against value, such as "free", and not
         * the constant name.
         */
        FREE("free"),           // 無料クーポン
        HALF("half"),           // 半額クーポン
        DISCOUNT("discount"),   // 値引クーポン
        LOTTERY("lottery")      // 抽選クーポン
    }

    /**
     * コース種別 Enum Class.
     *
     */
    enum class CourseType(val value: String) {
        /**
         * Each value is the lowercase code sent in courseType. This differs from the constant name
         * for the underscore cases, such as COURSE_ALL against "course_all", so lookups must use
         * value. An unlisted code matches no constant.
         */
        OTHER("other"),
        SHELF("shelf"),
        BODY("body"),
        /**
         * This constant sits beside the item fields courseCouponId, oldMemberCourseCouponId and
         * newMemberCourseCouponId, which hold the ids for the three course variants listed here.
         */
        COURSE_ALL("course_all"),           // コースクーポン
        COURSE_OLD_MEMBER("course_old_member"), // コースクーポン(旧会員)
        COURSE_NEW_MEMBER("course_new_member"), // コースクーポン(新会員)
        ITEM("item")
    }

}
