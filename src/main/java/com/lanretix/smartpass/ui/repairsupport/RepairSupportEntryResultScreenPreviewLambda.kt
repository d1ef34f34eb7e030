/*
 * Frames the entry result content the way a full screen would, with no view model or state behind
 * it, for preview.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.component.maxWidthScaffoldWithoutSetWidth

@Composable
internal fun RepairSupportEntryResultScreenPreviewLambda() {
    // The scaffold supplies inner padding and a maximum width. The Box spans the width and centres
    // the Column, so wide screens get a capped, centred column.
    maxWidthScaffoldWithoutSetWidth { innerPadding, maxWidth ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(innerPadding),
            contentAlignment = Alignment.Center,
        ) {
            // widthIn caps the width before fillMaxWidth fills up to that cap. The padding comes
            // after verticalScroll, so it sits inside the scrolled content.
            Column(
                modifier = Modifier
                    .widthIn(max = maxWidth)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                RepairSupportEntryResultContent(null, null)
            }
        }
    }
}
