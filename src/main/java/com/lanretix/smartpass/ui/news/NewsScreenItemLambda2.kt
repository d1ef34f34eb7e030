/*
 * List item content that draws emptyNewsContent with 80 dp of vertical padding.
 */
package com.lanretix.smartpass.ui.news

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object NewsScreenItemLambda2 : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        intValue: Int,
    ) {
        // This is the same skip test as the header item: the value masked with 0x51 must equal 16,
        // meaning bit 4 is set and bits 0 and 6 are clear.
        if ((intValue and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            emptyNewsContent(Modifier.padding(vertical = 80.dp), 6, composer, 0)
        }
    }
}
