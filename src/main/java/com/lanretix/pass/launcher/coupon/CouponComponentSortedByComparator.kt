/*
 * Orders items by lawsonId using compareValues. Any element that is not a
 * WeeklyLawsonEntity.Course fails the cast with a ClassCastException.
 */
package com.lanretix.pass.launcher.coupon

import com.lanretix.smartpass.core.model.WeeklyLawsonEntity

public class CouponComponentSortedByComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as WeeklyLawsonEntity.Course).lawsonId, (second as WeeklyLawsonEntity.Course).lawsonId)
    }
}
