package com.lanretix.smartpass.ui.home.banner

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.Banner
import java.util.Date
import java.util.concurrent.TimeUnit

// A banner with an admission term is active while current (the admission date) is inside it; one
// without a term always is. With a day count, visibleTime must also fall within that many days
// after current.
fun Banner.isActive(current: Date?, visibleTime: Long): Boolean {
    val durationInDays = specifiedPeriod
    val endDate = admissionTermEnded
    val startDate = admissionTermStarted
    // Only one of start and end being set is treated as inactive and falls through to false.
    if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) {
        if (startDate.isNullOrEmpty() && endDate.isNullOrEmpty()) {
            if (durationInDays == null) {
                return true
            }
            if (current != null) {
                // With periodDays = 3, visibleTime may be at most current + 259,200,000 ms.
                return visibleTime <= current.time + TimeUnit.DAYS.toMillis(durationInDays.toLong())
            }
        }
    } else if (current != null) {
        val startAt = SmartPassApiResource.parse(startDate)
        val endAt = SmartPassApiResource.parse(endDate)
        // The period is half-open: start inclusive, end exclusive. If either bound fails to parse,
        // the banner counts as out of period.
        val isInPeriod: Boolean =
            startAt != null && endAt != null && (current >= startAt && current < endAt)

        if (durationInDays == null) {
            return isInPeriod
        }
        if (isInPeriod) {
            return visibleTime <= current.time + TimeUnit.DAYS.toMillis(durationInDays.toLong())
        }
    }
    return false
}

/**
 * Ascending priority, then newest publicStarted first, then highest id first.
 */
internal val bannerComparator = compareBy<Banner> {
    it.priority
}.thenByDescending {
    SmartPassApiResource.parse(it.publicStarted)
}.thenByDescending {
    it.id.value
}
