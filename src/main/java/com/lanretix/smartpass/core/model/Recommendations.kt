package com.lanretix.smartpass.core.model

/**
 * Wraps a list of elements of any type. Equality and hash come from the list itself.
 */
class Recommendations(
    val persons: ArrayList<*>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Recommendations) return false

        // ArrayList equality is element by element and depends on order, so the same elements in a
        // different order do not match.
        if (persons != other.persons) return false
        return true
    }

    override fun hashCode(): Int {
        return persons.hashCode()
    }

    override fun toString(): String {
        return "Recommendations(persons=$persons)"
    }
}
