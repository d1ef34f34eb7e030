/*
 * Models the Weekly Lawson campaign as one immutable value made of shelves, courses grouped in a
 * map, coupon items grouped in a map by course id, and items that sit outside any course.
 * collectItems walks the courses and looks up courseItems by course id to gather the items a
 * member can see. Shelves, courses and items share BaseItem. BaseItem parses coupon start and end
 * from strings on every read and classifies them against a time the caller supplies. StockCheck
 * works out a course's stock state from its issued and maximum counts.
 */
package com.lanretix.smartpass.core.model

/**
 * ドメインエンティティ Weekly Lawson
 */
data class WeeklyLawsonEntity(
    val enable: Boolean,
    val minVersion: MinVersion?,
    val versionUp: VersionUp?,
    val newMemberTerm: Int,
    val otherItems: List<Item>,
    val shelves: List<Shelf>,
    val courses: Map<String, List<Course>>,
    val courseItems: Map<String, List<Item>>,
) {
    /**
     * Returns otherItems first, then course items in the iteration order of the courses map. When
     * oldMemberCourses is given, each shelf adds only the items of the one course id mapped to its
     * shelf id, and a shelf with no entry or an unknown course id adds nothing. Without it, every
     * course on every shelf adds its items. Example: shelf "A" holds courses c1 and c2, and
     * oldMemberCourses is {"A" to "c2"}; the result is otherItems plus courseItems["c2"].
     */
    fun collectItems(oldMemberCourses: Map<String, String>?): List<Item> {
        // A disabled campaign yields no items at all, not even otherItems.
        if (!enable) return emptyList()

        return otherItems + courses.flatMap { (shelfId, courses) ->
            if (oldMemberCourses != null) {
                val id = oldMemberCourses[shelfId]
                id?.let { courseItems[it] } ?: emptyList()
            } else {
                courses.flatMap {
                    courseItems[it.courseId] ?: emptyList()
                }
            }
        }
    }

    /**
     * couponStart and couponEnd are compared directly with the now value the caller passes, so
     * both must use the same time unit.
     */
    sealed interface BaseItem : HasPublicPeriod {
        val couponStart: Long
        val couponEnd: Long

        /**
         * Holds one image for each display phase; toString shortens the field names.
         */
        data class Images(
            val activeImage: ImageUrl,
            val comingSoonImage: ImageUrl,
            val endingSoonImage: ImageUrl,
            val endImage: ImageUrl,
        ) {
            override fun toString() =
                "Images(active=$activeImage, comingSoon=$comingSoonImage, endingSoon=$endingSoonImage, end=$endImage)"
        }

        /**
         * Both bounds are inclusive. With start 100 and end 200, now values 100 and 200 are within
         * the period and 201 is not.
         */
        fun isWithinCouponPeriod(now: Long): Boolean {
            val start = couponStart
            val end = couponEnd
            return now in start..end
        }

        /**
         * The start check runs first, so if start is later than end, a time before start is
         * ComingSoon rather than Expired. Boundary times count as Active, which matches
         * isWithinCouponPeriod.
         */
        fun couponPeriodOf(now: Long): WeeklyLawson.CouponPeriod =
            when {
                now < couponStart -> WeeklyLawson.CouponPeriod.ComingSoon
                couponEnd < now -> WeeklyLawson.CouponPeriod.Expired
                else -> WeeklyLawson.CouponPeriod.Active
            }
    }

    data class VersionUp(
        val imageUrl: String?,
        val imageDarkUrl: String?,
        val linkUrl: String?,
    ) {
        override fun toString() = "VersionUp(imageUrl=$imageUrl, imageDarkUrl=$imageDarkUrl, linkUrl=$linkUrl)"
    }

    data object Select

    data class Shelf(
        val lawsonId: WeeklyLawsonId,
        val enabled: Boolean,
        override val publicStart: String,
        override val publicEnd: String,
        val couponStartStr: String,
        val couponEndStr: String,
        val images: BaseItem.Images,
        val title: String?,
        val shelfId: String,
        val linkUrl: String?,
    ) : BaseItem {
        /**
         * Both values are recomputed from the strings on every read and never cached. Start and
         * end pass different values to parseTime. If those values were returned, start
         * Long.MAX_VALUE and end 0 would make the inclusive range empty, so isWithinCouponPeriod
         * would be false and couponPeriodOf would give ComingSoon.
         */
        override val couponStart: Long get() = couponStartStr.parseTime(Long.MAX_VALUE)
        override val couponEnd: Long get() = couponEndStr.parseTime(0L)

        /**
         * Prints the raw coupon strings rather than the parsed values, and labels enabled as
         * itemEnable.
         */
        override fun toString() =
            "Shelf(id=$lawsonId, " +
                    "itemEnable=$enabled, " +
                    "publicStart=$publicStart, " +
                    "publicEnd=$publicEnd, " +
                    "couponStart=${couponStartStr}, " +
                    "couponEnd=${couponEndStr}, " +
                    "images=$images, " +
                    "title=$title, " +
                    "shelfId=$shelfId, " +
                    "linkUrl=$linkUrl)"
    }

    data class Course(
        val lawsonId: WeeklyLawsonId,
        val enabled: Boolean,
        override val publicStart: String,
        override val publicEnd: String,
        val couponStartStr: String,
        val couponEndStr: String,
        val images: BaseItem.Images,
        val courseType: CourseType,
        val title: String?,
        val shelfId: String,
        val courseId: String,
        val stockCheck: StockCheck,
        val isVisibleHome: Boolean,
    ) : BaseItem {
        /**
         * Uses the same parsing as Shelf, so the same coupon-period rules apply to courses.
         */
        override val couponStart: Long get() = couponStartStr.parseTime(Long.MAX_VALUE)
        override val couponEnd: Long get() = couponEndStr.parseTime(0L)

        /**
         * Required carries an optional threshold: when the remaining count is at or below it, the
         * course is LimitedStock. NotRequired skips the count check entirely.
         */
        sealed interface StockCheck {
            data class Required(
                val endingSoon: Int?
            ) : StockCheck

            data object NotRequired : StockCheck {
                /**
                 * This is declared as a member extension of NotRequired. It can only be called
                 * where NotRequired is in scope as a receiver, for example inside
                 * with(NotRequired) { stockCheck.checkStock(stocks) }.
                 */
                fun StockCheck.checkStock(couponStocks: CouponStocks): Result {
                    val endingSoon = when (this) {
                        is NotRequired -> return Result.InStock
                        is Required -> this.endingSoon?.toLong()
                    }
                    val maxIssuableCount = couponStocks.maxIssuableCount
                    val issuedCount = couponStocks.issuedCount
                    return when {
                        // If either count is unknown, the course is treated as in stock.
                        maxIssuableCount == null || issuedCount == null -> Result.InStock
                        // The course is out of stock only when the issued count exactly equals the
                        // maximum.
                        issuedCount == maxIssuableCount -> Result.OutOfStock
                        // Example: maximum 100, issued 95 and endingSoon 10 leave 5, which is at
                        // most 10, so the result is LimitedStock. When endingSoon is null this
                        // branch is skipped and the result is InStock.
                        endingSoon != null && (maxIssuableCount - issuedCount) <= endingSoon -> Result.LimitedStock
                        else -> Result.InStock
                    }
                }
            }

            enum class Result {
                InStock,
                LimitedStock,
                OutOfStock,
            }
        }

        enum class CourseType {
            All, NewMember, OldMember
        }

        override fun toString() =
            "Course(id=$lawsonId, " +
                    "itemEnable=$enabled, " +
                    "publicStart=$publicStart, " +
                    "publicEnd=$publicEnd, " +
                    "couponStart=$couponStartStr, " +
                    "couponEnd=$couponEndStr, " +
                    "images=$images, " +
                    "courseType=$courseType, " +
                    "title=$title, " +
                    "shelfId=$shelfId, " +
                    "courseId=$courseId, " +
                    "stockCheck=$stockCheck, " +
                    "isVisibleHome=$isVisibleHome)"
    }

    /**
     * A single coupon entry; collectItems draws these from otherItems and from courseItems by
     * course id.
     */
    data class Item(
        val lawsonId: WeeklyLawsonId,
        val enabled: Boolean,
        override val publicStart: String,
        override val publicEnd: String,
        val couponStartStr: String,
        val couponEndStr: String,
        val images: BaseItem.Images,
        val couponId: String?,
        val couponDisplayName: String?,
        val couponDisplayImg: String?,
        val couponState: CouponState,
        val linkUrl: String?,
        val isDelivery: Boolean,
        val other1Flag: Boolean,
        val couponDiscountType: CouponDiscountType,
        val courseCouponId: String, /* 紐づくコースのコースコードのID */
    ) : BaseItem {
        /**
         * Start and end are parsed on every read, just as for Shelf and Course.
         */
        override val couponStart: Long get() = couponStartStr.parseTime(Long.MAX_VALUE)
        override val couponEnd: Long get() = couponEndStr.parseTime(0L)

        override fun toString() =
            "Item(id=$lawsonId, " +
                    "itemEnable=$enabled, " +
                    "publicStart=$publicStart, " +
                    "publicEnd=$publicEnd, " +
                    "couponStart=$couponStartStr, " +
                    "couponEnd=$couponEndStr, " +
                    "images=$images, " +
                    "couponId=$couponId, " +
                    "couponDisplayName=$couponDisplayName, " +
                    "couponDisplayImg=$couponDisplayImg, " +
                    "couponState=$couponState, " +
                    "linkUrl=$linkUrl, " +
                    "isDelivery=$isDelivery, " +
                    "other1=$other1Flag, " +
                    "couponDiscountType=$couponDiscountType, " +
                    "courseCouponId=$courseCouponId)"

        /**
         * value is the numeric code for each state; only Active and EndingSoon are usable.
         */
        enum class CouponState(val value: Int, val usable: Boolean) {
            ComingSoon(-1, false),
            Active(0, true),
            EndingSoon(1, true),
            End(2, false),
        }

        sealed interface CouponDiscountType {
            data object Free : CouponDiscountType
            data object Half : CouponDiscountType
            data object Lottery : CouponDiscountType
            data object Other : CouponDiscountType
            /**
             * amount is kept as a string, not a parsed number.
             */
            data class Discount(val amount: String) : CouponDiscountType {
                override fun toString() = "Discount(amount=$amount)"
            }
        }
    }
}
