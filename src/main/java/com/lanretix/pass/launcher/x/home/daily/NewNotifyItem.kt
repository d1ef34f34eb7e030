/*
 * NEW notice card whose id and title are constant getters, so two instances are equal exactly when
 * their imageUrl is equal.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.ImageUrl

internal data class NewNotifyItem(val imageUrl: ImageUrl?) : HomeDailyContentsItem {
    override val id: String
        get() = "new_notify_item"

    override val title: String
        get() = "new card 追加"
}
