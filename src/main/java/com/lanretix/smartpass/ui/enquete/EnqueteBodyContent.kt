/*
 * Renders one questionnaire step: a step indicator, an optional image, the step header, then one
 * titled group of single- or multiple-choice selections for each category item. The instance is
 * built from the step, its position and the current selections, then invoked with a
 * BoxWithConstraintsScope whose maxWidth sets the base column count. It keeps no mutable state, so
 * showing changed selections needs a new instance with an updated selectedGenres map. Each choice
 * change goes back out through onSelect.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * 内部のレスポンシブ基準（columnCount）の BoxWithConstraints を含むため
 * BoxWithConstraintsScope で受け取り columnCount を算出して本体を組み立てる
 */
internal class EnqueteBodyContent(
    private val stepIndex: Int,
    private val stepCount: Int,
    private val isLast: Boolean,
    private val step: Enquete.Step,
    private val selectedGenres: Map<Enquete.CategoryId, Set<Enquete.GenreId>>,
    private val onSelect: (Enquete.CategoryItem, Enquete.GenreId, Boolean) -> Unit,
) {

    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // Widths strictly above 520dp get 3 columns, otherwise 2, so a width of exactly 520dp
        // still gives 2.
        val columnCount = if (boxScope.maxWidth > 520.dp) 3 else 2
        Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
            // The last step is passed to the indicator as finished.
            StepIndicator(currentStep = stepIndex, finished = isLast, stepCount = stepCount)
            // The image appears only when the step has an image URL; a null URL skips it.
            step.imageUrl?.let {
                EnqueteImage(
                    url = it,
                )
            }
            StepHeader(step = step)

            step.categoryItems.forEach { categoryItem ->
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A category without a name gets no subtitle, and its selections follow
                    // straight on.
                    categoryItem.name?.let {
                        SmartpassText(
                            text = it,
                            style = SmartpassTheme.typography.subtitle,
                            color = SmartpassTheme.color.text.primary,
                        )
                    }
                    // A category's minRowItemCount can only raise the count. For example,
                    // minRowItemCount 4 on a 2-column screen gives 4, and minRowItemCount 1 on a
                    // 3-column screen gives 3.
                    val itemColumnCount = maxOf(categoryItem.minRowItemCount, columnCount)
                    val categoryId = categoryItem.id
                    // Both selection kinds report back the whole category item plus the chosen id.
                    when (val selections = categoryItem.selections) {
                        is Enquete.Selections.SingleSelections -> {
                            // Single choice shows only the first id in the category's set, by
                            // iteration order, unwrapped to its value. A category with no entry in
                            // the map passes null.
                            SingleSelections(
                                pucketSize = itemColumnCount,
                                singleSelections = selections,
                                selectedGenre = selectedGenres[categoryId]
                                    ?.firstOrNull()
                                    ?.value,
                                onChange = { selectionItemId, selected ->
                                    onSelect(categoryItem, selectionItemId, selected)
                                },
                            )
                        }

                        is Enquete.Selections.MultipleSelections -> {
                            // A category with no entry in the map falls back to an empty set, so
                            // none of its items show as selected.
                            val selectedForItem =
                                selectedGenres[categoryId] ?: emptySet()
                            MultipleSelections(
                                pucketSize = itemColumnCount,
                                multipleSelections = selections,
                                selectedGenres = selectedForItem,
                                onChange = { selectionItemId, selected ->
                                    onSelect(categoryItem, selectionItemId, selected)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
