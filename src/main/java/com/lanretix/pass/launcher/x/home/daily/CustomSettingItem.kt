/*
 * Supplies one fixed home daily item whose getters always return the same constant title and id.
 */
package com.lanretix.pass.launcher.x.home.daily

internal data object CustomSettingItem : HomeDailyContentsItem {
	internal const val TITLE = "編集"
	internal const val ID = "custom_setting_item"
	override val title: String
		get() = TITLE
	override val id: String
		get() = ID
}
