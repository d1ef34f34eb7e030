/*
 * Stacks a plain SmartpassText and an annotated SmartpassAnnotatedText in a Column, and
 * surfacedTextContent hands that same content to surfaceNoClick so it is drawn inside a surface.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/**
 * テキスト表示コンポーザブル
 */
internal object TextComposables {
    /** テキスト表示のコンテンツ */
    internal val textContent: @Composable () -> Unit = {
        Column {
            SmartpassText("Hello")
            SmartpassAnnotatedText(
                buildAnnotatedString {
                    append("Hello, ")
                    // Only the text appended inside this block gets the bold span, so the result
                    // reads "Hello, " in normal weight followed by a bold "Android".
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append("Android")
                    }
                },
            )
        }
    }

    /** Surfaceでラップされたコンテンツ */
    internal val surfacedTextContent: @Composable () -> Unit = {
        surfaceNoClick(
            content = textContent
        )
    }
}
