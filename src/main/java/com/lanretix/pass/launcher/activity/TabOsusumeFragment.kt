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

@Composable
fun <K : Any> Modifier.impressionModifier(
    key: K,
    onImpression: ((K) -> Unit)?,
    scrollableState: ScrollableState?,
    secondScrollableState: ScrollableState? = null,
): Modifier {
    return impression(
        key,
        onImpression,
        impressionHolder,
        scrollableState,
        secondScrollableState,
    )
}
