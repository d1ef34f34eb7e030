/*
 * Sets the accessibility contentDescription of a semantics node to the text of a global navigation
 * content item. Every kind value takes the same step, and a null content leaves the description
 * untouched.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class ContentDescriptionSetter(
    private val content: TabOsusumeViewModel.GlobalNavigationState.Content?,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // p1 must be the SemanticsPropertyReceiver of a semantics block, or the cast throws.
        val semanticsPropertyReceiver = p1 as SemanticsPropertyReceiver
        when (kind) {
            0 -> if (content != null) {
                semanticsPropertyReceiver.contentDescription = content.item.text
            }
            1 -> if (content != null) {
                semanticsPropertyReceiver.contentDescription = content.item.text
            }
            else -> if (content != null) {
                semanticsPropertyReceiver.contentDescription = content.item.text
            }
        }
    }
}
