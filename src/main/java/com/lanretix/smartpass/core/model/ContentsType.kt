/*
 * Names the two content kinds, coupon and app, with their lowercase string values.
 */
package com.lanretix.smartpass.core.model

enum class ContentsType(val value: String) {

    Coupon("coupon"),
    App("app");

    companion object
}
