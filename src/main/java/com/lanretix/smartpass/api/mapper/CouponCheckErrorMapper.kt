/*
 * Converts a coupon check error response into the core CouponCheckError model, replacing a null
 * title or text with an empty string and copying enable as is.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.CouponCheckErrorResponse
import com.lanretix.smartpass.core.model.CouponCheckError

internal object CouponCheckErrorMapper : (CouponCheckErrorResponse) -> CouponCheckError {
    override fun invoke(response: CouponCheckErrorResponse): CouponCheckError {
        return CouponCheckError(
            title = response.title.orEmpty(),
            enable = response.enable,
            text = response.text.orEmpty()
        )
    }
}
