/*
 * Holds one image URL for the light theme and one for the dark theme, and compares, hashes and
 * prints by both strings.
 */
package com.lanretix.smartpass.core.model

class ImageUrl(
    override val light: String,
    override val dark: String
): LightDarkUrl {

    /**
     * Returns dark when isDark is true, otherwise light.
     */
    fun selectUrl(isDark: Boolean)= if (isDark) dark else light

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageUrl) return false
        if (light != other.light) return false
        if (dark != other.dark) return false
        return true
    }

    override fun hashCode(): Int {
        var result = light.hashCode()
        result = 31 * result + dark.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageUrl(light=${light}, dark=${dark})"
    }
}
