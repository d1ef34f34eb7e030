package com.lanretix.smartpass.ui.policy

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.ui.search.ChildCategoryList

// Restart lambda shared by the link list (kind 0) and the child category list (other kinds).
class PolicyScreenLambda(
    val changedFlags: Int,
    val kind: Int,
    val items: List<*>,
    val onClick: Function1<*, *>,
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming changed value is not used. The captured flags are reused with bit 1 set, which
     * Compose reads as a forced recomposition.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                LinkList(items, onClick, composer, updateChangedFlags(changedFlags or 1))
            }

            else -> {
                ChildCategoryList(items, onClick, composer, updateChangedFlags(changedFlags or 1))
            }
        }
    }
}
