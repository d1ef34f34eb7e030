/*
 * Extension helpers: choosing an image by coupon period, testing for the active period, and
 * filtering courses by member type.
 */
package com.lanretix.smartpass.core.model

import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.BaseItem
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.Course.CourseType

/**
 * 期間に応じた画像URLを images から取ってくる
 */
fun WeeklyLawson.CouponPeriod.getImageForPeriod(
    images: BaseItem.Images
): ImageUrl {
    // Exhaustive when: a new CouponPeriod constant will not compile until it maps to an image.
    return when (this) {
        WeeklyLawson.CouponPeriod.ComingSoon -> images.comingSoonImage
        WeeklyLawson.CouponPeriod.Active -> images.activeImage
        WeeklyLawson.CouponPeriod.Expired -> images.endImage
    }
}

fun WeeklyLawson.CouponPeriod.isActivePeriod(): Boolean{
    return when (this) {
        WeeklyLawson.CouponPeriod.ComingSoon -> false
        WeeklyLawson.CouponPeriod.Active -> true
        WeeklyLawson.CouponPeriod.Expired -> false
    }
}

fun List<WeeklyLawson.WeeklyLawsonCourse>.filterCoursesByMemberType(
    isNewMember: Boolean
): List<WeeklyLawson.WeeklyLawsonCourse>{
    // All courses are always kept, NewMember ones only when isNewMember is true, and OldMember
    // ones only when it is false. For example, [All, NewMember, OldMember] with true gives [All,
    // NewMember].
    return filter { course ->
        when (course.courseType) {
            CourseType.All -> true
            CourseType.NewMember -> isNewMember
            CourseType.OldMember -> !isNewMember
        }
    }
}
