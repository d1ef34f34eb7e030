/*
 * Picks the light or dark value according to AppRepository.isDarkMode, falling back to default
 * when that value is null.
 */
package com.lanretix.pass.launcher.x.any.selector

import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.main.app.AppRepository

/**
 * [light] ライト
 * [dark] ダーク
 * [default] light / dark の値が無い場合の値
 */
data class DayNightSelector<T> @JvmOverloads constructor(
    @SerializedName("light")
    val light: T? = null,
    @SerializedName("dark")
    val dark: T? = null,
    @SerializedName("default")
    val default: T? = null
) {
    fun resolve(): T? {
        val value: T? = if (AppRepository.isDarkMode) {
            dark
        } else {
            light
        }
        // For example, in dark mode with dark null and default "x", this returns "x".
        return value ?: default
    }
}
