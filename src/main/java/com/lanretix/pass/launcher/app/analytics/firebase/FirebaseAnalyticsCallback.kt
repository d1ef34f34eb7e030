package com.lanretix.pass.launcher.app.analytics.firebase

import android.os.Bundle
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp

/**
 * kind 0 and 1 format an event entry, and any other kind draws an oval. The same fields change
 * meaning per kind.
 */
class FirebaseAnalyticsCallback(
    val kind: Int,
    val value: Long,
    val arg: Any?,
    val payload: Any?
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> FirebaseAnalyticsRepository.formatEventEntry(
            value,
            arg as String,
            payload as Bundle,
            p1 as String
        )

        1 -> FirebaseAnalyticsRepository.formatEventEntryTimed(
            value,
            arg as String,
            payload as Bundle,
            p1 as String
        )

        else -> {
            val drawScope = p1 as ContentDrawScope
            val boxScope = arg as BoxWithConstraintsScope
            val cardBackgroundHeight = payload as MutableState<Dp>
            with(drawScope) {
                // value carries the packed Color bits
                drawOval(
                    color = Color(value.toULong()),
                    topLeft = Offset(
                        x = -(boxScope.maxWidth.toPx() / 2f),
                        y = -cardBackgroundHeight.value.toPx() * 1.35f
                    ),
                    size = Size(
                        width = (boxScope.maxWidth * 2f).toPx(),
                        height = cardBackgroundHeight.value.toPx() * 2.3f
                    )
                )
            }
        }
    }
}
