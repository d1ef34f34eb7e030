package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Kind 0 runs the action held in [content] for a clicked title.
 * Any other kind sets the content description to the title held in [content], or a default when it is empty.
 */
class TitleSemanticsCallback(
    val content: Any,
    val kind: Int
) : (Any) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any): Any {
        // The type of content follows kind, a () -> Unit for 0 and a String otherwise; a mismatch
        // throws ClassCastException.
        return when (kind) {
            0 -> (content as () -> Unit)()
            else -> {
                (arg as SemanticsPropertyReceiver).contentDescription =
                    (content as String).takeIf { it.isNotEmpty() } ?: "特集画像"
                // An empty title falls back to the fixed default, so the description is never
                // empty.
                Unit
            }
        }
    }
}
