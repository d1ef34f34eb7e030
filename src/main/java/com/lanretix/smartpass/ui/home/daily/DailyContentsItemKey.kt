/*
 * Supplies each daily item's id as its lazy-list key and ignores the position.
 */
package com.lanretix.smartpass.ui.home.daily

import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem

class DailyContentsItemKey : Function2<Int, HomeDailyContentsItem, Any> {

    override fun invoke(position: Int, item: HomeDailyContentsItem): Any = item.id
}
