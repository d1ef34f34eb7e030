/*
 * Holds one tappable sub-entry of an expandable category, with value equality on id and name, so
 * lists of children compare by content rather than by identity.
 */
package com.lanretix.smartpass.ui.search

import com.lanretix.smartpass.core.model.HelmesCategoryId

class ChildCategory(val id: HelmesCategoryId, val name: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChildCategory) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.value.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChildCategory(id=$id, name=$name)"
    }
}
