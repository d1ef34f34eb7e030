/*
 * Runs a banner click as a no-argument function: variant 0 hands a variant-1 copy to
 * ClickThrottle, and any other variant calls onClick directly.
 */
package com.lanretix.smartpass.ui.home.banner

import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class BannerClickAction(
    private val onClick: (IndexedValue<Banner>) -> Unit,
    private val indexedValue: IndexedValue<Banner>,
    private val variant: Int
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            // The copy uses variant 1, so running it calls onClick instead of throttling again.
            0 -> ClickThrottle.throttleClick(
                BannerClickAction(this.onClick, this.indexedValue, 1)
            )

            else -> this.onClick(this.indexedValue)
        }
    }
}
