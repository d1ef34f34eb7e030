/*
 * Models a category list entry with no expandable children, which opens its own category when
 * tapped. Equality and hashing use id and name, so two entries built from the same fetched
 * category compare equal.
 */
package com.lanretix.smartpass.ui.search

import com.lanretix.smartpass.core.model.HelmesCategoryId

class SingleParentCategory(override val id: HelmesCategoryId, override val name: String) :
    ParentCategory {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleParentCategory) return false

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
        return "SingleParentCategory(id=$id, name=$name)"
    }
}
