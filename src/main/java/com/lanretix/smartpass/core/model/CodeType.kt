/*
 * Lists four code kinds, each paired with a lowercase string value.
 */
package com.lanretix.smartpass.core.model

enum class CodeType(val value: String) {

    Link("link"),
    Code("code"),
    Barcode("barcode"),
    Qrcode("qrcode");

    companion object
}
