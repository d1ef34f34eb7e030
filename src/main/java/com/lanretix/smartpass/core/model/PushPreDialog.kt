package com.lanretix.smartpass.core.model

/**
 * Describes a dialog with an id, an enabled flag, an image, text and two public-period bounds.
 * Every property takes part in equality and hashing.
 */
class PushPreDialog(
    val id: Int,
    val enabled: Boolean,
    val imageUrl: ImageUrl,
    val text: String,
    val publicStarted: String,
    val publicEnded: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushPreDialog) return false

        if (id != other.id) return false
        if (enabled != other.enabled) return false
        // This comparison delegates to ImageUrl's own equals.
        if (imageUrl != other.imageUrl) return false
        if (text != other.text) return false
        // The period bounds are compared as text and never parsed, so two strings that denote the
        // same moment but are formatted differently do not match.
        if (publicStarted != other.publicStarted) return false
        if (publicEnded != other.publicEnded) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + publicStarted.hashCode()
        result = 31 * result + publicEnded.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushPreDialog(id=$id, enabled=$enabled, imageUrl=$imageUrl, text=$text, publicStarted=$publicStarted, publicEnded=$publicEnded)"
    }
}
