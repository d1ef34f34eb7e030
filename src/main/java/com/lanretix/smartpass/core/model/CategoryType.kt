/*
 * Maps the video and music categories, plus a None entry, to string values.
 */
package com.lanretix.smartpass.core.model

enum class CategoryType(val value: String) {

    Video("video"),

    Music("music"),

    None("")
}
