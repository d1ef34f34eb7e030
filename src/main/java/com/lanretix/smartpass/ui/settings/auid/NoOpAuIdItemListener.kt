/*
 * Item-click callback that ignores every AuIdSettingItem it receives.
 */
package com.lanretix.smartpass.ui.settings.auid

class NoOpAuIdItemListener : (AuIdSettingItem) -> Unit {
    override fun invoke(item: AuIdSettingItem) {}
}
