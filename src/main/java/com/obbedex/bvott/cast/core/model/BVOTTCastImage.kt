/*
 * Image reference whose width and height are strings that default to "0".
 */
package com.obbedex.bvott.cast.core.model

data class BVOTTCastImage(
    val url: String,
    val width: String = "0",
    val height: String = "0"
)
