package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.ImpressionHolder
import com.lanretix.smartpass.ui.impression

/**
 * One shared holder for every impressionModifier call, so impression state spans all screens using
 * it.
 */
val impressionHolder = ImpressionHolder()

/**
 * Reports key once when the element comes into view in scrollableState (and, when given, in the
 * inner secondScrollableState, such as a shelf's row).
 */
@Composable
fun <K : Any> Modifier.impressionModifier(
    key: K,
    onImpression: ((K) -> Unit)?,
    scrollableState: ScrollableState?,
    secondScrollableState: ScrollableState? = null,
): Modifier {
    // The holder keys any value; the callback gets back the key it was given.
    @Suppress("UNCHECKED_CAST")
    val callback: ((Any) -> Unit)? = onImpression?.let { action -> { value: Any -> action(value as K) } }
    return impression(
        key,
        callback,
        impressionHolder,
        secondScrollableState,
        scrollableState,
    )
}
