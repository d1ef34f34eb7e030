/*
 * Checks that each WeeklyLawson.CouponPeriod picks its own image from a BaseItem.Images set. The
 * images have distinct values and assertSame compares references, so a period that returns the
 * wrong slot fails.
 */
package com.lanretix.smartpass.core.model

import org.junit.Assert.assertSame
import org.junit.Test

class WeeklyLawsonEntityKtTest {

    /** Each coupon period shows its own image; an expired coupon shows the end image. */
    @Test
    fun eachPeriodShowsItsImage() {
        val images = WeeklyLawsonEntity.BaseItem.Images(
            activeImage = ImageUrl("active", "active"),
            comingSoonImage = ImageUrl("soon", "soon"),
            endingSoonImage = ImageUrl("ending", "ending"),
            endImage = ImageUrl("end", "end"),
        )
        assertSame(images.comingSoonImage, WeeklyLawson.CouponPeriod.ComingSoon.getImageForPeriod(images))
        assertSame(images.activeImage, WeeklyLawson.CouponPeriod.Active.getImageForPeriod(images))
        assertSame(images.endImage, WeeklyLawson.CouponPeriod.Expired.getImageForPeriod(images))
    }
}
