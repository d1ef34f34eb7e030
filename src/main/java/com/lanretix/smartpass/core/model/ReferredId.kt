package com.lanretix.smartpass.core.model

/**
 * Wraps one string and compares it by value. A PushId holding the same text is still unequal
 * because of the type check.
 */
class ReferredId(val value: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReferredId) return false

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "ReferredId(value=$value)"
    }
}
