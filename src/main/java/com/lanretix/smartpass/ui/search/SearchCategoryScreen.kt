/*
 * Shows a category search screen driven by a view model's UI state: a spinner while the state is
 * initial or loading, an error message with a reload action on failure, and a lazy list of parent
 * categories on success. SearchCategoryScreen collects the state and forwards clicks and expand
 * toggles to the view model. SearchCategoryContent only renders what it is given and reports
 * events through callbacks, so the preview can drive it directly. Single parents are plain
 * clickable rows. Expandable parents flip their own expandedState and, while open, show their
 * children inline beneath a bold header. A divider follows every parent entry.
 */
package com.lanretix.smartpass.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.ApiErrorMessage
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.settings.SettingDivider
import com.lanretix.smartpass.ui.toggleableWithSound
import com.lanretix.android.smartpass.R

@Composable
fun ChildCategoryList(
    list: List<ChildCategory>,
    onClick: (ChildCategory) -> Unit,
) {
    // Children are drawn with a plain forEach inside the parent's lazy item, so all children of an
    // expanded parent compose at once as part of that one item. An empty list draws nothing.
    list.forEach { child ->
        CategoryTitle(
            Modifier
                .clickableWithSound(onClick = {
                    onClick(child)
                })
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            child.name,
        )
    }
}

@Composable
fun SearchCategoryScreen(
    viewModel: SearchViewModel,
    onClick: (String) -> Unit,
) {
    // collectAsState subscribes to the view model's state and recomposes the content each time a
    // new value is emitted.
    val uiState by viewModel.uiState.collectAsState()

    // The screen's String callback is handed to the view model rather than called here, so the
    // view model decides when to invoke it and with which value.
    SearchCategoryContent(
        uiState = uiState,
        onRetry = viewModel::load,
        onParentClick = { parent ->
            viewModel.onParentCategoryClick(parent, onClick)
        },
        onChildClick = { parent, child ->
            viewModel.onChildCategoryClick(parent, child, onClick)
        },
        onExpandChange = { parent, expanded ->
            viewModel.onExpandChange(parent, expanded)
        }
    )
}

@Composable
fun SearchCategoryContent(
    uiState: UiState?,
    onRetry: () -> Unit,
    onParentClick: (ParentCategory) -> Unit,
    onChildClick: (ParentCategory, ChildCategory) -> Unit,
    onExpandChange: (ParentCategory, Boolean) -> Unit
) {
    maxWidthScaffold {
        // The Initial, Loading, Error and Success branches cover the non-null states. A null state
        // reaches the final branch and throws.
        when (uiState) {
            UiState.Initial, UiState.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier.fillMaxSize().wrapContentSize()
                )
            }

            is UiState.Error -> {
                ApiErrorMessage(
                    e = uiState.e,
                    onClickReload = onRetry
                )
            }

            is UiState.Success -> {
                // The 80dp bottom content padding leaves empty space after the last divider, so
                // the final row can scroll up away from the screen's bottom edge.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 80.dp)
                ) {
                    // Keys carry a kind prefix, so a single and an expandable parent that share an
                    // id value stay distinct; an id of 5 yields "SINGLE5" and "EXPAND5". Two items
                    // with identical keys would make LazyColumn fail.
                    items(
                        uiState.categories,
                        key = { it ->
                            when (it) {
                                is SingleParentCategory -> "SINGLE${it.id.value}"
                                is ExpandableParentCategory -> "EXPAND${it.id.value}"
                            }
                        }
                    ) { category ->
                        when (category) {
                            is SingleParentCategory -> {
                                ParentCategoryRow(
                                    title = category.name,
                                    iconRes = R.drawable.icon_arrow_right,
                                    bold = false,
                                    modifier = Modifier
                                        .clickableWithSound(onClick = { onParentClick(category) })
                                )
                            }

                            is ExpandableParentCategory -> {
                                // The expanded flag is read from state held on the category object
                                // itself. Toggling it recomposes this item even when the view
                                // model emits no new uiState.
                                val expanded by category.expandedState
                                val icon =
                                    if (expanded) R.drawable.icon_arrow_up
                                    else R.drawable.icon_arrow_down

                                // The toggle writes the new value into expandedState before
                                // notifying the view model, so the row redraws even if the view
                                // model ignores the event. While expanded, the row shows an up
                                // arrow and a bold title.
                                ParentCategoryRow(
                                    title = category.name,
                                    iconRes = icon,
                                    bold = expanded,
                                    modifier = Modifier
                                        .toggleableWithSound(
                                            value = expanded,
                                            onValueChange = {
                                                category.expandedState.value = it
                                                onExpandChange(category, it)
                                            }
                                        )
                                )

                                // Children sit in the same lazy item as their parent row, above
                                // that item's divider.
                                if (expanded) {
                                    ChildCategoryList(
                                        list = category.children,
                                        onClick = { child -> onChildClick(category, child) }
                                    )
                                }
                            }
                        }

                        // The divider is emitted for every category, including the last one.
                        SettingDivider()
                    }
                }
            }

            // A missing state matches no branch
            null -> throw NoWhenBranchMatchedException()
        }
    }
}

@Composable
private fun CategoryTitle(
    modifier: Modifier,
    title: String
) {
    // The caller's modifier comes first, so for child rows the clickable area includes all
    // padding. The 16dp horizontal padding from ChildCategoryList plus 16dp here indents child
    // text 32dp, compared with 16dp for parent rows.
    SmartpassText(
        text = title,
        modifier = modifier.padding(horizontal = 16.dp, vertical = 20.dp),
        style = SmartpassTheme.typography.body,
        color = SmartpassTheme.contentColors.primary,
    )
}

@Composable
private fun ParentCategoryRow(
    title: String,
    iconRes: Int,
    bold: Boolean,
    modifier: Modifier = Modifier,
) {
    // The padding is applied after the caller's click or toggle modifier, so the whole padded row
    // responds to touch.
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // weight(1f) gives the title all width left after the 24dp icon and 8dp spacing, keeping
        // the icon at the end. Long titles are cut to one line with an ellipsis.
        SmartpassText(
            text = title,
            modifier = Modifier.weight(1f),
            color = SmartpassTheme.contentColors.primary,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
            style = SmartpassTheme.typography.bodyL,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // contentDescription is null, so accessibility services skip the arrow icon.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = SmartpassTheme.color.content.secondary,
        )
    }
}

@Preview(showSystemUi = true)
@Composable
fun Preview() {
    // The preview passes the Initial state, so it renders only the centred progress indicator.
    SearchCategoryContent(
        uiState = UiState.Initial,
        onRetry = {},
        onParentClick = {  },
        onExpandChange = { pc, value -> },
        onChildClick = { pc, cc -> }
    )
}
