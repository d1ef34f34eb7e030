/*
 * Shows the question list in an Android Studio preview, inside the width-limited scaffold, centred
 * and vertically scrollable, the way a screen would host it.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.component.maxWidthScaffoldWithoutSetWidth

@Preview(showBackground = true)
@Composable
private fun RepairSupportEntryQuestionPreview() {

    // The scaffold supplies the inner padding and maxWidth. The box fills the width and centres
    // the column, so on wide screens the content stays capped at maxWidth.
    maxWidthScaffoldWithoutSetWidth { innerPadding, maxWidth ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(innerPadding),
            contentAlignment = Alignment.Center
        ) {
            // The 16 dp vertical padding comes after verticalScroll in the chain, so it scrolls
            // with the content instead of staying fixed at the edges.
            Column(
                modifier = Modifier
                    .widthIn(max = maxWidth)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // No UI state is supplied here, so rendering this preview fails.
                renderQuestionList(null, null!!)
            }
        }
    }
}
