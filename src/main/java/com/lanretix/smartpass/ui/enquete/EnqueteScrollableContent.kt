/*
 * Wraps EnqueteBody in a full-size container that scrolls vertically. It passes on the step, its
 * index and the step count, plus the finished flag and the selections from the success state, and
 * forwards onSelect as the selection-change callback. Invoked with inner padding, it applies that
 * padding and then a fixed 16dp margin around the body.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * スクロール可能なコンテンツ部分
 */
internal class EnqueteScrollableContent(
    private val stepIndex: Int,
    private val stepCount: Int,
    private val success: UiState.Success,
    private val step: Enquete.Step,
    private val onSelect: (Enquete.CategoryItem, Enquete.GenreId, Boolean) -> Unit,
    private val scrollState: ScrollState,
) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Modifier order matters here. verticalScroll comes before both paddings, so the padding
        // belongs to the scrolled content and moves with it instead of staying fixed at the
        // viewport edges.
        EnqueteBody(
            currentStep = stepIndex,
            stepCount = stepCount,
            finished = success.finished,
            step = step,
            selectedItems = success.selectedItems,
            onChangeSelectedItem = onSelect,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(innerPadding)
                .padding(16.dp),
        )
    }
}
