/*
 * Both targets receive the same list and the captured flags with bit 0 set, passed through
 * updateChangedFlags. The Int given to invoke is not read.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.ui.policy.PolicyContentList

// Restarts the composable selected by [kind] with the captured list.
class DailyScreenContentLambda(
    val contents: List<String>,
    val changedFlags: Int,
    val kind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, c: Int) {
        when (kind) {
            // Kind 0 goes to EditDescriptionLambda, and every other value goes to
            // PolicyContentList.
            0 -> EditDescriptionLambda(contents, composer, updateChangedFlags(changedFlags or 1))
            else -> PolicyContentList(contents, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
