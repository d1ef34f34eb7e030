/*
 * Describes a DRM license setup as a URL, a system name kept as text and a Level 3 flag. Instances
 * compare and hash by all three values.
 */
package com.normetor.player.playback.internal.common.api.data

class Drm(
    val url: String = "",
    val name: String = DRMSystemName.UNKNOWN.name,
    val forceLevel3: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Drm) return false

        if (url != other.url) return false
        if (name != other.name) return false
        return forceLevel3 == other.forceLevel3
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (forceLevel3) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Drm(url=$url, name=$name, forceLevel3=$forceLevel3)"
    }
}
