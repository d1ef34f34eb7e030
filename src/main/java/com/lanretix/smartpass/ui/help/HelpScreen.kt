/*
 * Renders the help screen from a UiState and connects it to a HelpViewModel. HelpScreen reads the
 * view model's state and passes it, with callbacks, to HelpContent. HelpContent draws a top bar
 * with a back button and then, by state, one of three things: an error message with retry, a
 * progress bar, or a list of sections and their items. Item taps are first logged as an analytics
 * event and then forwarded to the caller. An effect records the screen view on first entry,
 * guarded by the view model's loaded flag, and sends the last-accessed time on every entry.
 */
package com.lanretix.smartpass.ui.help

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Help
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.ApiErrorMessage
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.linearProgressIndicator
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.settings.SettingDivider
import com.lanretix.smartpass.ui.settings.SettingListItem

/**
 * Holds no state of its own: all it shows comes from state, and every user action leaves through
 * the three callbacks, so it can be drawn with fixed states, as the preview does.
 */
@Composable
fun HelpContent(
    state: UiState,
    onBackClick: () -> Unit,
    onRetry: () -> Unit,
    onClickItem: (Help.Item) -> Unit,
) {
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(id = R.string.help_top_title_help),
                navigationIcon = {
                    BackButton(onClick = onBackClick)
                },
            )
        },
    ) { innerPadding ->
        when (state) {
            is UiState.Error -> ApiErrorMessage(
                state.e,
                innerPadding,
                onRetry,
            )

            // Initial and Loading share one branch and look the same. wrapContentHeight centres
            // the bar vertically inside the filled, padded area.
            UiState.Initial, UiState.Loading ->
                linearProgressIndicator(
                    modifier =
                        Modifier
                            .padding(innerPadding)
                            .fillMaxSize()
                            .padding(horizontal = 40.dp)
                            .wrapContentHeight(),
                )

            is UiState.Success ->
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = innerPadding,
                ) {
                    // Each section adds one header item followed by its rows. Section titles serve
                    // as item keys, so they must be unique within the list.
                    state.help.sections.forEach { section ->
                        item(key = section.title) {
                            val title = section.title
                            val textStyle = SmartpassTheme.typography.heading
                            val color = SmartpassTheme.color.text.primary
                            SmartpassText(
                                text = title,
                                modifier =
                                    Modifier.padding(
                                        start = 16.dp,
                                        top = 16.dp,
                                        end = 16.dp,
                                    ),
                                color = color,
                                textStyle = textStyle,
                            )
                        }
                        // Rows carry no key, so they are tracked by position. They share one
                        // content type, so rows can be reused across sections.
                        items(
                            items = section.items,
                            contentType = { "Item" },
                        ) { item ->
                            val title = item.title
                            SettingListItem(
                                modifier =
                                    Modifier.clickableWithSound(onClick = {
                                        onClickItem(item)
                                    }),
                                title = title,
                                subtitle = null,
                            )
                            // A divider follows every row, including the last row of each section.
                            SettingDivider()
                        }
                    }
                }
        }
    }
}

/**
 * Connects the view model's state, reload and analytics to HelpContent.
 */
@Composable
fun HelpScreen(
    viewModel: HelpViewModel,
    onClickBack: () -> Unit,
    onClickItem: (Help.Item) -> Unit,
) {
    // Reading uiState here makes a state change recompose this screen.
    HelpContent(
        state = viewModel.uiState,
        // The back event is sent before the screen leaves.
        onBackClick = BackButtonHandler(viewModel, onClickBack),
        onRetry = viewModel::reload,
        onClickItem = { item ->
            // The tap is logged before the click is forwarded, so it is sent even if onClickItem
            // leaves the screen.
            viewModel.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ListItemTap) {
                screenName = "ヘルプ"
                eventCategory = "ヘルプ"
                eventAction = item.title
                eventLabel = "not set"
                listItemName = item.title
            }
            onClickItem(item)
        },
    )

    // Keyed on Unit, so this runs each time HelpScreen enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        // loaded lives in the view model, so the screen view is sent once per view model even if
        // the screen re-enters composition. The last-accessed time below is sent on every entry.
        if (!viewModel.loaded) {
            viewModel.firebaseEvent.pv.onScreenView("ヘルプ")
            viewModel.loaded = true
        }
        viewModel.analyticsManager.sendLastAccessedDTime()
    }
}
