/*
 * Builds a sample bottom-sheet body in ColumnScope: a centred heading, then an inset column with a
 * description and two full-width medium buttons. bottomSheetScaffoldDemo passes it as
 * sheetContent, so its children are laid out by the sheet's column.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * The heading spans the full sheet width with no horizontal padding, while the inner column below
 * insets its children by 16 dp on each side.
 */
internal val sampleSheetContent: @Composable ColumnScope.() -> Unit = {
    SmartpassText(
        text = "タイトル",
        style = SmartpassTheme.typography.headingS,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 12.dp,
                bottom = 16.dp,
            ),
        textAlign = TextAlign.Center,
    )
    Column(
        modifier = Modifier.padding(
            horizontal = 16.dp,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A 16 dp bottom padding separates the description from the first button.
        SmartpassText(
            text = "説明文",
            style = SmartpassTheme.typography.bodyM,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
        )
        // The positive action uses the Filled style, while the negative one below uses Neutral.
        Button(
            onClick = { },
            text = "ポジティブ ボタン",
            size = ButtonSize.Medium,
            style = ButtonStyle.Filled,
            modifier = Modifier.fillMaxWidth(),
        )
        // The 40 dp bottom padding leaves space below the last button at the foot of the sheet.
        Button(
            onClick = { },
            text = "ネガティブ ボタン",
            size = ButtonSize.Medium,
            style = ButtonStyle.Neutral,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 40.dp),
        )
    }
}
