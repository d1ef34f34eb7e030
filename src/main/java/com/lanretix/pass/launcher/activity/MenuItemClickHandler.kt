package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.osusume.OnItemClickListener

// 引数の順序を入れ替えてリスナーへ渡す
class MenuItemClickHandler(private val target: OnItemClickListener) : (String, Int) -> Unit {
    /**
     * The Int goes first and the String second, matching onMenuItemClick's parameter order.
     */
    override fun invoke(p1: String, p2: Int) {
        return target.onMenuItemClick(p2, p1)
    }
}
