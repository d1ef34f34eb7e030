/*
 * Renders the logout confirmation screen and connects its buttons to analytics-reporting handlers.
 * AuIdSwitchScreen wraps the activity's raw callbacks with the action builders and passes them to
 * the stateless AuIdSwitchContent. On first composition it also records a page view and the
 * last-access time. Cancel reuses the back callback, so it leaves the screen the same way back
 * does, while logout goes to the next-step callback.
 */
package com.lanretix.smartpass.ui.settings.auid.logout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.VerticalSpacer
import androidx.compose.ui.text.style.TextAlign

/**
 * Takes only callbacks and holds no state, so the preview can render it without a ViewModel.
 */
@Composable
private fun AuIdSwitchContent(
    onClickBack: () -> Unit,
    onClickLogout: () -> Unit,
    onClickCancel: () -> Unit
) {
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(id = R.string.au_id_switch_title),
                navigationIcon = {
                    BackButton(onClick = onClickBack)
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The message is centred across the full width, even though the column aligns its
            // children to the start.
            SmartpassText(
                text = stringResource(id = R.string.au_id_switch_message),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.body
            )
            VerticalSpacer(16, Modifier)
            // Logout is the filled primary button, and cancel below it uses the text style.
            Button(
                text = stringResource(R.string.common_logout),
                onClick = onClickLogout,
                style = ButtonStyle.Filled,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth()
            )
            VerticalSpacer(8, Modifier)
            Button(
                text = stringResource(R.string.cancel),
                onClick = onClickCancel,
                style = ButtonStyle.Text,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * The preview passes empty lambdas because the content needs nothing else.
 */
@Preview
@Composable
private fun AuIdSwitchContentPreview() {
    SmartpassTheme {
        AuIdSwitchContent(
            onClickBack = {},
            onClickLogout = {},
            onClickCancel = {}
        )
    }
}

@Composable
fun AuIdSwitchScreen(
    viewModel: AuIdSwitchViewModel,
    onClickBack: () -> Unit,
    onClickNext: () -> Unit
) {
    // Back and cancel both end in onClickBack but report different events, so analytics can tell
    // them apart.
    AuIdSwitchContent(
        onClickBack = AuIdSwitchBackAction(viewModel, onClickBack),
        onClickLogout = AuIdSwitchLogoutAction(viewModel, onClickNext),
        onClickCancel = AuIdSwitchCancelAction(viewModel, onClickBack)
    )
    // Keyed on Unit, the effect runs when the screen enters composition and runs again only if the
    // screen leaves and re-enters.
    LaunchedEffect(Unit) {
        with(viewModel) {
            // Screen view is reported only once per ViewModel
            if (!screenViewed) {
                firebaseEvent.pv.onScreenView("ログアウト")
                screenViewed = true
            }
            // The last-access time is sent every time the effect runs, unlike the page view, which
            // the flag limits to once.
            analyticsManager.sendLastAccessedDTime()
        }
    }
}
