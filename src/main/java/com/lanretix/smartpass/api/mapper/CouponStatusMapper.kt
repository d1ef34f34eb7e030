/*
 * Maps a coupon status response onto the CouponStatus model by copying each field directly. The
 * one conversion is fixedTermOfValidity, which is turned into an enum. That lookup is lenient, so
 * an unknown value gives null rather than an error.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.CouponStatusResponse
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.FixedTermOfValidity

internal object CouponStatusMapper : (CouponStatusResponse) -> CouponStatus {

    override fun invoke(response: CouponStatusResponse): CouponStatus {
        // The raw value is converted with toInt() and then matched against each entry's value. A
        // null raw value, or one whose converted number matches no FixedTermOfValidity entry,
        // leaves the field null.
        val fixedTermOfValidity = response.fixedTermOfValidity?.toInt()?.let { value ->
            FixedTermOfValidity.entries.firstOrNull { it.value == value }
        }

        return CouponStatus(
            status = response.status,
            line = response.line,
            admissionDate = response.admissionDate,
            hasBbc = response.hasBbc,
            favorited = response.favorited,
            code = response.code,
            barcode = response.barcode,
            hasStock = response.hasStock,
            lotted = response.lotted,
            used = response.used,
            issued = response.issued,
            termOfValidity = response.termOfValidity,
            fixedTermOfValidity = fixedTermOfValidity,
            timeLimit = response.timeLimit,
            couponUsed = response.couponUsed,
            lwBarcodeUsed = response.lwBarcodeUsed
        )
    }
}
