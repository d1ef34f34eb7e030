/*
 * Defines an item with no fields, so every instance equals every other and all share hash code 0.
 * toString prints fixed text with null or false values.
 */
package com.lanretix.pass.launcher.x.home.daily.custom

class CustomUiContentsItem {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomUiContentsItem) return false
        return true
    }

    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "CustomUiContentsItem(id=null" +
                ", isNew=false, title=null, description=null, lightIcon=null, darkIcon=null, isDisplayPeriod=false)"
    }
}
