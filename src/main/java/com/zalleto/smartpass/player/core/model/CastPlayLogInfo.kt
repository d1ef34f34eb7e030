/*
 * Holds no fields; equals is true only for the same instance and false for other types, while
 * hashCode and toString throw NullPointerException.
 */
package com.zalleto.smartpass.player.core.model

class CastPlayLogInfo {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CastPlayLogInfo) throw NullPointerException()
        return false
    }

    override fun hashCode(): Int = throw NullPointerException()

    override fun toString(): String = throw NullPointerException()
}
