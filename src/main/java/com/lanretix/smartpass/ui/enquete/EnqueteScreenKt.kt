/*
 * Drives a multi-step questionnaire screen in Compose. EnqueteScreen reads the view model's
 * uiState, shows a spinner while loading, and on success renders a scaffold with a top bar, a
 * scrollable step body and a bottom button. User actions write new copies of UiState.Success back
 * to viewModel.uiState: toggling a choice rewrites selectedItems, and the bottom button logs a tap
 * event, stores the answers in preferences, and then either advances currentStep or marks the
 * survey finished. A LaunchedEffect keyed on currentStep sends one page view per step and sets
 * alreadySentPageView, and the next-button handler requires that flag to be set before it acts.
 * The grid helpers lay genres out in rows of pucketSize cells and pad short rows with spacers.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Checkbox
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.painterIcon

/**
 * Wraps the step content in a BoxWithConstraints aligned to the top center. EnqueteBodyContent
 * returns a function that is invoked with the box's scope as its receiver. finished is forwarded
 * as isLast and selectedItems as selectedGenres.
 */
@Composable
internal fun EnqueteBody(
    currentStep: Int,
    stepCount: Int,
    finished: Boolean,
    step: Enquete.Step,
    selectedItems: Map<Enquete.CategoryId, Set<Enquete.GenreId>>,
    onChangeSelectedItem: (Enquete.CategoryItem, Enquete.GenreId, Boolean) -> Unit,
    modifier: Modifier,
) {
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter,
    ) {
        EnqueteBodyContent(
            stepIndex = currentStep,
            stepCount = stepCount,
            isLast = finished,
            step = step,
            selectedGenres = selectedItems,
            onSelect = onChangeSelectedItem,
        )(this)
    }
}

/**
 * Lays out a loaded state: the top bar gets the back and skip actions, the bottom bar gets
 * NextButton, and the body gets EnqueteBody inside the scaffold's padding with vertical scrolling.
 */
@Composable
private fun EnqueteContent(
    uiState: UiState.Success,
    onClickBack: () -> Unit,
    onClickNext: () -> Unit,
    onChangeSelectedItem: (Enquete.CategoryItem, Enquete.GenreId, Boolean) -> Unit,
    onClickSkipEnquete: () -> Unit,
) {
    // currentStep must be a valid index into steps, or this lookup throws.
    val step = uiState.steps[uiState.currentStep]
    val stepCount = uiState.steps.size
    // The scroll position is reset whenever the current step changes.
    val scrollState = rememberSaveable(uiState.currentStep, saver = ScrollState.Saver) {
        ScrollState(0)
    }

    // Padding is applied before verticalScroll so the scrolling area stays inside the bars'
    // insets.
    maxWidthScaffold(
        topBar = {
            EnqueteTopAppBarContent(
                success = uiState,
                onBack = onClickBack,
                onSkip = onClickSkipEnquete,
            )()
        },
        bottomBar = {
            NextButton(
                step = step,
                selectedItems = uiState.selectedItems,
                onClick = onClickNext,
                modifier = Modifier,
            )
        },
    ) { paddingValues ->
        EnqueteBody(
            currentStep = uiState.currentStep,
            stepCount = stepCount,
            finished = uiState.finished,
            step = step,
            selectedItems = uiState.selectedItems,
            onChangeSelectedItem = onChangeSelectedItem,
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(scrollState),
        )
    }
}

/**
 * Shows one full-width large button whose style and label depend on whether any category in this
 * step has a selection. Both variants call the same onClick, so the handler must work out on its
 * own whether the user skipped.
 */
@Composable
internal fun NextButton(
    step: Enquete.Step,
    selectedItems: Map<Enquete.CategoryId, Set<Enquete.GenreId>>,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // A missing key counts as empty through isNullOrEmpty. For example, with categories A and B
    // and selectedItems {A: {}, B: {g1}}, B's set is not empty, so the result is true.
    val isAnySelected = step.categoryItems.any { item ->
        selectedItems[item.id].isNullOrEmpty().not()
    }
    val buttonSize = ButtonSize.Large
    // The two padding calls stack: 16dp on every side plus another 24dp at the bottom, giving 40dp
    // below the button.
    val maxWidthModifier = modifier
        .fillMaxWidth()
        .padding(16.dp)
        .padding(
            bottom = 24.dp,
        )
    // With a selection the button is filled and labelled with the enquete_next string. Without one
    // it is a text-style button labelled with step.skip.
    if (isAnySelected) {
        Button(
            text = stringResource(R.string.enquete_next),
            onClick = onClick,
            style = ButtonStyle.Filled,
            size = buttonSize,
            modifier = maxWidthModifier,
        )
    } else {
        Button(
            text = step.skip,
            onClick = onClick,
            style = ButtonStyle.Text,
            size = buttonSize,
            modifier = maxWidthModifier,
        )
    }
}

/**
 * Loads the image at url with Coil's AsyncImage, scaled to fill the width while keeping its aspect
 * ratio, with 8dp rounded corners and no content description.
 */
@Composable
internal fun EnqueteImage(
    url: String,
) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.FillWidth,
    )
}

/**
 * Renders a checkbox grid for a category that allows several genres, with a caption aligned to the
 * end edge above it. A cell is checked when its id is in selectedGenres. onChange only reports the
 * genre id and the new value, so updating the set is left to the caller.
 */
@Composable
internal fun MultipleSelections(
    pucketSize: Int,
    multipleSelections: Enquete.Selections.MultipleSelections,
    selectedGenres: Set<Enquete.GenreId>,
    onChange: (Enquete.GenreId, Boolean) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SmartpassText(
            modifier = Modifier.align(Alignment.End),
            text = stringResource(R.string.enguete_notes_multiple_selection),
            color = SmartpassTheme.color.text.secondary,
            style = SmartpassTheme.typography.caption,
        )
        // chunked needs pucketSize > 0. For example, 5 genres with pucketSize 2 give rows of 2, 2
        // and 1. IntrinsicSize.Max on each row lets cells using fillMaxHeight match the tallest
        // cell.
        multipleSelections.genreItems.chunked(pucketSize).forEach { items ->
            Row(
                modifier = Modifier.height(
                    IntrinsicSize.Max,
                ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The loop always runs pucketSize times, and missing slots in a short last row get
                // a weighted Spacer. A single item in a row of 2 therefore keeps half the width,
                // aligned with the items above.
                for (index in 0 until pucketSize) {
                    val listItem = items.getOrNull(index)
                    listItem?.let {
                        val checked = selectedGenres.contains(it.id)
                        CheckboxItem(
                            label = it.name,
                            checked = checked,
                            onChange = { newCheckedValue ->
                                onChange(it.id, newCheckedValue)
                            },
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                        )
                    } ?: Spacer(
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Shown while the enquete is loading: a progress indicator in the middle of the screen.
 */
@Composable
private fun EnqueteScreenContent() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Branches on viewModel.uiState. Loading shows a full-size surface with the spinner, and Success
 * wires the content to view-model updates. Each handler re-reads viewModel.uiState when invoked
 * rather than using the captured state, so it acts on the latest value.
 */
@Composable
fun EnqueteScreen(
    viewModel: EnqueteViewModel,
    onEndEnquete: () -> Unit,
) {
    val state = viewModel.uiState
    when (state) {
        UiState.Loading -> {
            Surface(
                modifier = Modifier.fillMaxSize(),
            ) {
                EnqueteScreenContent()
            }
        }

        is UiState.Success -> {
            // The back handler is registered only in the Success branch, where system back goes to
            // goToPreviousStep.
            BackHandler {
                viewModel.goToPreviousStep()
            }
            // Acts only when the state is Success, not finished, and the page view for the current
            // step has already been sent. A tap before the LaunchedEffect below has recorded the
            // page view does nothing.
            val endEnqueue: () -> Unit = {
                val uiState = (viewModel.uiState as? UiState.Success)?.takeIf { it.finished.not() && it.alreadySentPageView }
                if (uiState != null) {
                    (viewModel.uiState as? UiState.Success)?.let { success ->
                        val step = success.steps[success.currentStep]
                        val selectedItems = success.selectedItems
                        // Builds one log entry per category of the step, including categories left
                        // unanswered.
                        val selectedItemData = step.categoryItems.map { item ->
                            val selectedItem = selectedItems[item.id].orEmpty()
                            // The joined value is the optional log version number, then the
                            // optional log category id, then either the skip genre id or the
                            // selected ids. For example, "v1", "c" and selection {g3, g1} give
                            // "v1_c_g1_g3". Because this is a set, equal parts collapse into one.
                            val values = mutableSetOf<String>().apply {
                                item.logVersionNumber?.let { add(it) }
                                item.logCategoryId?.let { add(it) }
                                if (selectedItem.isEmpty()) {
                                    add(item.logGenreIdWhenSkip.value)
                                } else {
                                    // Sorting makes the same selection produce the same string
                                    // whatever the set's iteration order.
                                    val ids = selectedItem.map { it.value }.sorted()
                                    addAll(ids)
                                }
                            }.joinToString(separator = "_")
                            AnalyticsEnquete.NextTapEventData.SelectedItemData(
                                categoryId = item.id,
                                firebaseAnalyticsKey = item.firebaseAnalyticsKey,
                                value = values,
                            )
                        }
                        // Mirrors NextButton's condition: a fixed literal when any category has a
                        // selection, otherwise the step's logSkipButtonName.
                        val purchaseButtonName = if (step.categoryItems.any { item ->
                                !selectedItems[item.id].isNullOrEmpty()
                            }
                        ) {
                            "次へ"
                        } else {
                            step.logSkipButtonName
                        }
                        val tapEventData = AnalyticsEnquete.NextTapEventData(
                            screeName = step.logScreenName,
                            buttonName = purchaseButtonName,
                            selectedItemData = ArrayList(selectedItemData),
                        )
                        val analyticsEnquete = viewModel.analyticsEnquete
                        // Sends a Tap event, filling its parameters from tapEventData through
                        // toParams on the builder receiver.
                        analyticsEnquete.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                            tapEventData.toParams(this)
                        }
                        // Store each answer in the preferences by its category.
                        val appPreferences = analyticsEnquete.appPreferences
                        // Matching is on the exact category id string, and the stored value is the
                        // same joined string sent in the event. Categories outside these six are
                        // logged but not stored.
                        selectedItemData.forEach { data ->
                            when (data.categoryId.value) {
                                "enquete_category_id_gender" -> appPreferences.setEnqueteGender(data.value)
                                "enquete_category_id_generation" -> appPreferences.setEnqueteGeneration(data.value)
                                "enquete_category_id_comic" -> appPreferences.setEnqueteComic(data.value)
                                "enquete_category_id_music" -> appPreferences.setEnqueteMusic(data.value)
                                "enquete_category_id_video" -> appPreferences.setEnqueteVideo(data.value)
                                "enquete_category_id_magazine" -> appPreferences.setEnqueteMagazine(data.value)
                            }
                        }
                    }
                    // For example, with 3 steps and currentStep 2, newIndex is 3, so the state
                    // keeps index 2 and sets finished and showFinishDialog. After that, the guard
                    // above ignores further taps.
                    val newIndex = uiState.currentStep + 1
                    // Moving to a new step clears alreadySentPageView so the LaunchedEffect sends
                    // that step's page view.
                    val newState = if (newIndex < uiState.steps.size) {
                        uiState.copy(
                            currentStep = newIndex,
                            alreadySentPageView = false,
                        )
                    } else {
                        uiState.copy(
                            finished = true,
                            showFinishDialog = true,
                        )
                    }
                    viewModel.uiState = newState
                }
            }
            EnqueteContent(
                uiState = state,
                onClickBack = viewModel::goToPreviousStep,
                onClickNext = endEnqueue,
                onChangeSelectedItem = { item, selectedGenreId, selected ->
                    val currentState = viewModel.uiState as? UiState.Success
                    if (currentState != null) {
                        // The kind of selections decides whether a tap replaces or edits the
                        // category's set.
                        val selections = item.selections
                        val selectedItems = currentState.selectedItems
                        when (selections) {
                            is Enquete.Selections.SingleSelections -> {
                                // Single choice: selecting replaces the set with that one genre,
                                // and deselecting empties it. For example, {A: {g1}} plus
                                // selecting g2 gives {A: {g2}}.
                                val newSelectedItems = selectedItems.toMutableMap().apply {
                                    put(
                                        item.id,
                                        if (selected) {
                                            setOf(selectedGenreId)
                                        } else {
                                            emptySet()
                                        },
                                    )
                                }
                                viewModel.uiState =
                                    currentState.copy(
                                        selectedItems = newSelectedItems,
                                    )
                            }

                            is Enquete.Selections.MultipleSelections -> {
                                // Multiple choice: a missing entry is treated as empty, and the
                                // genre is added or removed. Removing an id that is not present
                                // leaves the set unchanged.
                                val newSelectedItems = selectedItems.toMutableMap()
                                val current = newSelectedItems[item.id].orEmpty()
                                newSelectedItems[item.id] =
                                    if (selected) {
                                        current + selectedGenreId
                                    } else {
                                        current - selectedGenreId
                                    }
                                viewModel.uiState =
                                    currentState.copy(
                                        selectedItems = newSelectedItems,
                                    )
                            }
                        }
                    }
                },
                onClickSkipEnquete = EndEnqueteClickAction(viewModel, onEndEnquete, 0),
            )
            // The dialog appears once next is tapped on the last step, since only that path sets
            // showFinishDialog.
            if (state.showFinishDialog) {
                EnqueteCompleteDialog(
                    onClickClose = EndEnqueteClickAction(viewModel, onEndEnquete, 1),
                )
            }
            // Runs on the first Success composition and on every change of currentStep. It sends a
            // screen view named by the step's logScreenName, calls sendLastAccessedDTime, and then
            // sets alreadySentPageView so the same step is not reported twice.
            LaunchedEffect(state.currentStep) {
                val uiState = viewModel.uiState as? UiState.Success
                if (uiState != null && uiState.alreadySentPageView.not()) {
                    val step = uiState.steps[uiState.currentStep]
                    viewModel.analyticsEnquete.firebaseEvent.pv.onScreenView(step.logScreenName)
                    viewModel.analyticsManager.sendLastAccessedDTime()
                    viewModel.uiState = uiState.copy(
                        alreadySentPageView = true,
                    )
                }
            }
        }
    }
}

/**
 * Uses the same row layout as MultipleSelections but with text tiles and no caption. A tile is
 * checked when its id's value equals selectedGenre, so a null selectedGenre leaves every tile
 * unchecked.
 */
@Composable
internal fun SingleSelections(
    pucketSize: Int,
    singleSelections: Enquete.Selections.SingleSelections,
    selectedGenre: String?,
    onChange: (Enquete.GenreId, Boolean) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        singleSelections.genreItems.chunked(pucketSize).forEach { items ->
            Row(
                modifier = Modifier.height(
                    IntrinsicSize.Max,
                ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // As in MultipleSelections, empty slots in the last row become weighted spacers so
                // cell widths stay equal.
                for (index in 0 until pucketSize) {
                    val listItem = items.getOrNull(index)
                    listItem?.let {
                        val checked = it.id.value == selectedGenre
                        TextOptionItem(
                            label = it.name,
                            checked = checked,
                            onChange = { newCheckedValue ->
                                onChange(it.id, newCheckedValue)
                            },
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                        )
                    } ?: Spacer(
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Draws stepCount circles joined by 1dp weighted line segments. The segment after circle i uses
 * the accent color once currentStep > i. For example, with 3 steps and currentStep 1, the first
 * segment is accent and the second uses the border color.
 */
@Composable
internal fun StepIndicator(
    currentStep: Int,
    finished: Boolean,
    stepCount: Int,
) {
    Row(
        modifier = Modifier
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        for (i in 0 until stepCount) {
            StepperCircle(
                currentStep = currentStep,
                finished = finished,
                index = i,
            )
            // No segment follows the last circle, and a stepCount of 0 draws nothing.
            if (i + 1 != stepCount) {
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .background(
                            color = if (currentStep > i) {
                                SmartpassTheme.surfaceColors.accent
                            } else {
                                SmartpassTheme.borderColors.primary
                            },
                        ),
                )
            }
        }
    }
}

/**
 * Stacks the step title and a centered description with 8dp spacing, filling the available size.
 */
@Composable
internal fun StepHeader(
    step: Enquete.Step,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SmartpassText(
            style = SmartpassTheme.typography.title,
            text = step.title,
            color = SmartpassTheme.color.text.primary,
        )
        SmartpassText(
            text = step.description,
            color = SmartpassTheme.color.text.secondary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.body,
        )
    }
}

/**
 * Draws a selectable tile. The caller's modifier comes first, so the grid's weight and
 * fillMaxHeight apply, and then the clip keeps the touch feedback inside the 8dp corners. Checked
 * tiles get the accentSecondary background and a 1dp accentPrimary border; unchecked tiles get the
 * secondary background.
 */
@Composable
private fun CheckboxItem(
    label: String,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier,
) {
    val shape = RoundedCornerShape(8.dp)
    val enabledModifier = Modifier
        .clip(shape)
        .toggleable(
            value = checked,
            onValueChange = onChange,
        )

    val enabledBackgroundModifier = if (checked) {
        Modifier
            .background(
                color = SmartpassTheme.surfaceColors.accentSecondary,
            )
            .border(
                width = 1.dp,
                color = SmartpassTheme.color.border.accentPrimary,
                shape = shape,
            )
    } else {
        Modifier.background(
            color = SmartpassTheme.surfaceColors.secondary,
        )
    }

    Box(
        modifier = modifier
            .then(enabledModifier)
            .then(enabledBackgroundModifier),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = 4.dp,
                )
                .padding(
                    end = 12.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The checkbox is 48dp, and the label color switches to the accent content color when
            // checked.
            Checkbox(
                checked,
                Modifier.size(48.dp),
                false,
            )
            SmartpassText(
                text = label,
                color = if (checked) {
                    SmartpassTheme.color.content.accentPrimary
                } else {
                    SmartpassTheme.color.text.primary
                },
                style = SmartpassTheme.typography.label,
            )
        }
    }
}

/**
 * Styled like CheckboxItem but shows only a centered label, with a 48dp minimum height applied
 * before the clip.
 */
@Composable
private fun TextOptionItem(
    label: String,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier,
) {
    val shape = RoundedCornerShape(8.dp)
    val enabledModifier = Modifier
        .defaultMinSize(minHeight = 48.dp)
        .clip(shape)
        .toggleable(
            value = checked,
            onValueChange = onChange,
        )

    val enabledBackgroundModifier = if (checked) {
        Modifier
            .background(
                color = SmartpassTheme.surfaceColors.accentSecondary,
            )
            .border(
                width = 1.dp,
                color = SmartpassTheme.color.border.accentPrimary,
                shape = shape,
            )
    } else {
        Modifier.background(
            color = SmartpassTheme.surfaceColors.secondary,
        )
    }

    Box(
        modifier = modifier
            .then(enabledModifier)
            .then(enabledBackgroundModifier),
        contentAlignment = Alignment.Center,
    ) {
        SmartpassText(
            modifier = Modifier
                .wrapContentHeight()
                .padding(
                    horizontal = 8.dp,
                    vertical = 12.dp,
                ),
            text = label,
            color = if (checked) {
                SmartpassTheme.color.content.accentPrimary
            } else {
                SmartpassTheme.color.text.primary
            },
            style = SmartpassTheme.typography.label,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Draws a circle at least 24dp across. A step after the current one gets the primary surface, a
 * border and a tertiary-colored number. The current step gets the accent fill and an
 * inverse-colored number. Earlier steps, or every step once finished, get the accent fill with a
 * check icon.
 */
@Composable
private fun StepperCircle(
    currentStep: Int,
    finished: Boolean,
    index: Int,
) {
    Box(
        modifier = Modifier
            .defaultMinSize(
                minWidth = 24.dp,
                minHeight = 24.dp,
            )
            .background(
                color = if (currentStep < index) {
                    SmartpassTheme.surfaceColors.primary
                } else {
                    SmartpassTheme.surfaceColors.accent
                },
                shape = CircleShape,
            )
            .then(
                if (currentStep < index) {
                    Modifier.border(
                        1.dp,
                        SmartpassTheme.borderColors.primary,
                        CircleShape,
                    )
                } else {
                    Modifier
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // For example, with currentStep 1 and not finished: index 0 shows the check, index 1 shows
        // "2" on the accent fill, and index 2 shows "3" inside the bordered circle.
        if (!finished && currentStep <= index) {
            SmartpassText(
                text = (index + 1).toString(),
                color = if (currentStep < index) {
                    SmartpassTheme.color.text.tertiary
                } else {
                    SmartpassTheme.color.text.inverse
                },
                style = SmartpassTheme.typography.label,
                textAlign = TextAlign.Center,
            )
        } else {
            val resource = R.drawable.stepper_check
            painterIcon(
                painter = painterResource(id = resource),
                contentDescription = null,
                tint = SmartpassTheme.contentColors.inverse,
            )
        }
    }
}
