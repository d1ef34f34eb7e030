/*
 * Shows two fixed caution notes stacked top-down and start-aligned, taking no parameters and
 * holding no state.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.lanretix.smartpass.ui.SmartpassTheme

@Composable
fun CautionNotes() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Texts are inline literals rather than string resources; the first note uses the
        // secondary content color, the second the tertiary one.
        CautionText(
            text = "GPSで設定するためには、端末の設定及びPontaパスの位置情報の許可が必要です",
            color = SmartpassTheme.color.content.basicSecondary
        )
        CautionText(
            text = "いただいたご意見に対する返信はできない旨、あらかじめご了承ください",
            color = SmartpassTheme.color.content.basicTertiary
        )
    }
}
