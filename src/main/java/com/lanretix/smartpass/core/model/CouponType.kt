/*
 * Four coupon kinds, each paired with a lowercase string in value.
 */
package com.lanretix.smartpass.core.model

enum class CouponType(val value: String) {
    Member("member"),
    First("first"),
    Lot("lot"),
    Term("term");

    companion object
}
