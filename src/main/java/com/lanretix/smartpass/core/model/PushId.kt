package com.lanretix.smartpass.core.model

/**
 * Wraps a single string so that equality and hash depend on value alone, and it never equals a
 * bare String.
 */
class PushId(val value: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushId) return false

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "PushId(value=$value)"
    }
}
