/*
 * Singleton card for setting the region, with a fixed id and title.
 */
package com.lanretix.pass.launcher.x.home.daily

/**
 * 地域を設定する。
 *
 * @property title タイトル.
 */
internal data object LocationSettingItem : HomeDailyContentsItem {
    override val id = "location_setting_item"
    override val title = "地域を設定する"
}
