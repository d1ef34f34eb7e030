package com.lanretix.pass.launcher.x.any.selector

import com.google.gson.annotations.SerializedName

/**
 * sample
 * "lineType": {
 *      "default": {},
 *      "au": {},
 *      "uq": {},
 *      "open": {},
 *      "notLoggedIn": {}
 * }
 */
data class LineTypeSelector<T>(
    @SerializedName("default")
    val default: T? = null,
    @SerializedName("au")
    val au: T? = null,
    @SerializedName("uq")
    val uq: T? = null,
    @SerializedName("open")
    val open: T? = null,
    @SerializedName("notLoggedIn")
    val notLoggedIn: T? = null
)
