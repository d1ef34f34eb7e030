/*
 * Typed image ID over a path string, checkable for emptiness.
 */
package com.lanretix.smartpass.repository

/**
 * JACK 画像ID
 */
@JvmInline
value class JackImageId(val path: String) {
    val isNotEmpty: Boolean get() = path.isNotEmpty()
}
