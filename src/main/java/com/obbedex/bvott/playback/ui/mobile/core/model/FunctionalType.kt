/*
 * Pairs each functional type with the string identifier it carries.
 */
package com.obbedex.bvott.playback.ui.mobile.core.model

enum class FunctionalType(val type: String) {
    KNOWN("known"),

    SETTING("setting_function"),

    Cast("cast_function"),
}
