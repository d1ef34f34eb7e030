/*
 * Models a category list entry that opens into a list of children. Identity comes from id, name
 * and children, compared as values. The expanded flag lives beside that identity as Compose state
 * that the screen can flip without creating a new entry.
 */
package com.lanretix.smartpass.ui.search

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.lanretix.smartpass.core.model.HelmesCategoryId

@Stable
class ExpandableParentCategory(
    override val id: HelmesCategoryId,
    override val name: String,
    val children: List<ChildCategory>,
) : ParentCategory {

    /**
     * This is left out of equals, hashCode and toString, so two entries differing only in whether
     * they are open still compare equal.
     */
    val expandedState = mutableStateOf(false)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpandableParentCategory) return false

        if (id != other.id) return false
        if (name != other.name) return false
        // List equality compares element by element and in order, which relies on ChildCategory's
        // value equals.
        if (children != other.children) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.value.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExpandableParentCategory(id=$id, name=$name, children=$children)"
    }

}
