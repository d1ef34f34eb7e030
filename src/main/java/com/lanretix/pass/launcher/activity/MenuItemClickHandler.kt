/*
 * Adapts the listener's menu-item callback for callers that pass the title first, so invoking it
 * with ("Help", 3) calls onMenuItemClick(3, "Help").
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.osusume.OnItemClickListener

// 引数の順序を入れ替えてリスナーへ渡す
class MenuItemClickHandler(private val target: OnItemClickListener) : (String, Int) -> Unit {
    override fun invoke(title: String, menuItemId: Int) {
        return target.onMenuItemClick(menuItemId, title)
    }
}
