/*
 * Adapts a SearchCategoryView's Content call to the (Composer, Int) shape Compose uses to re-run a
 * group. The changed value passed to invoke is not used; Content always gets the stored flags with
 * bit 1 set, passed through updateChangedFlags.
 */
package com.lanretix.smartpass.ui.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class CategoryContentFunction(
    private val view: SearchCategoryView,
    private val flags: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                view.Content(
                    composer,
                    updateChangedFlags(flags or 1),
                )
            }
            else -> {
                view.Content(
                    composer,
                    updateChangedFlags(flags or 1),
                )
            }
        }
    }
}
