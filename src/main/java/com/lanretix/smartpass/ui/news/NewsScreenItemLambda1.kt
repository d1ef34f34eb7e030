/*
 * List item content that draws limitedNoticeHeader.
 */
package com.lanretix.smartpass.ui.news

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal object NewsScreenItemLambda1 : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        intValue: Int,
    ) {
        // The mask 0x51 covers bits 0, 4 and 6, so the item skips only when bit 4 alone is set and
        // the composer allows skipping.
        if ((intValue and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            limitedNoticeHeader(composer, 0)
        }
    }
}
