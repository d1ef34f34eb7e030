/*
 * Shows the phone line authentication screen in Compose and routes its actions to a
 * PhoneAuthViewModel and to the caller. PhoneAuthRoute collects the view model's uiState and
 * uiEvents with the lifecycle and launches the permission requests that events ask for. It then
 * passes the state and a set of callbacks to PhoneAuthScreen, which holds no state of its own and
 * picks the image, title, description, error code and buttons from PhoneAuthUiState.state. Button
 * clicks reach the view model, the caller's back and close lambdas, or Context-based launches
 * through small action objects built in this file's callers.
 */
package com.lanretix.smartpass.ui.phoneauth

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.repository.FlamingoRepository
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.CloseButton
import com.lanretix.smartpass.ui.component.DoOnResume
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import kotlinx.coroutines.flow.update

/**
 * Card that is shown only in the Initial state, under the description and error code, holding a
 * caption and an illustration.
 */
@Composable
private fun PhoneAuthHeader() {
    // The clip comes before the background so the surface colour is drawn inside the rounded
    // corners; with the order swapped, the corners would stay square.
    Column(modifier = Modifier
        .clip(RoundedCornerShape(8.dp))
        .background(SmartpassTheme.color.surface.basicPrimary),
        horizontalAlignment = Alignment.CenterHorizontally) {
        SmartpassText(text = stringResource(R.string.phone_auth_description_initial_sub),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.caption)
        Image(painter = painterResource(id = R.drawable.phone_authentication_sub),
            contentDescription = null,
            modifier = Modifier.padding(16.dp),
            contentScale = ContentScale.FillWidth)
    }
}

/**
 * Draws nothing while Loading, so the spinner below the title is the only visual. ErrorDefault and
 * ErrorAuPayAuth share one error image, and every state not named in the when falls back to the
 * default illustration.
 */
@Composable
private fun PhoneAuthImage(state: PhoneAuthUiState, modifier: Modifier) {
    if (state.state != PhoneAuthUiState.State.Loading) {
        val painter = when (state.state) {
            PhoneAuthUiState.State.Complete ->
                painterResource(id = R.drawable.phone_authentication_complete)
            PhoneAuthUiState.State.ErrorWifiVpn ->
                painterResource(id = R.drawable.phone_authentication_wifivpn)
            PhoneAuthUiState.State.ErrorDefault,
            PhoneAuthUiState.State.ErrorAuPayAuth ->
                painterResource(id = R.drawable.phone_authentication_error)

            else -> painterResource(id = R.drawable.phone_authentication)
        }
        Image(painter = painter,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillWidth)
    }
}

/**
 * Rendering follows only uiState; viewModel is forwarded untouched to the click actions and may be
 * null, as in Preview. Every callback defaults to a no-op so the screen can be built from a state
 * alone.
 */
@Composable
private fun PhoneAuthScreen(
    uiState: PhoneAuthUiState,
    viewModel: PhoneAuthViewModel? = null,
    onPrimaryClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
    onDismissClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onOpenAuPayClick: () -> Unit = {},
) {
    // The title and description ids are chosen at runtime from the state, so they are resolved
    // through this Context rather than through stringResource.
    val context = LocalContext.current
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = "回線認証",
                actions = {
                    // Complete closes through onBackClick (the success result); every other state
                    // stops the run and closes through onCloseClick.
                    CloseButton(
                        onClick = PhoneAuthCloseAction(
                            viewModel,
                            uiState,
                            onBackClick,
                            onDismissClick,
                            onCloseClick,
                        )
                    )
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This Spacer and the matching weighted Spacer at the end of the Column share any
            // height left over around the content.
            Spacer(modifier = Modifier.weight(1f))
            // The content column is fixed at 400dp wide; the scaffold's innerPadding is applied
            // first and the extra 16dp inset second.
            Column(
                modifier = Modifier
                    .width(400.dp)
                    .padding(innerPadding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                PhoneAuthImage(
                    state = uiState,
                    modifier = Modifier.fillMaxWidth()
                )
                // An errorCode equal to FlmError3004's code replaces the state's title in any
                // state. For example, that code under ErrorDefault shows the phone-mismatch title
                // instead of ErrorDefault's titleId.
                val title = if (uiState.errorCode == FlamingoRepository.ErrorCode.FlmError3004.code)
                    context.getString(R.string.phone_auth_title_error_phone_mismatch)
                else context.getString(uiState.state.titleId)
                SmartpassText(
                    text = title,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.headline
                )
                // Loading shows only the spinner here. The description, error code and header
                // appear only in the other states.
                when (uiState.state) {
                    PhoneAuthUiState.State.Loading -> CircularProgressIndicator(
                        modifier = Modifier.padding(16.dp)
                    )

                    else -> {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // A non-empty uiState.error wins over the state's own description. If
                            // error is empty and descriptionId also resolves to an empty string,
                            // the check below skips the text entirely.
                            val description = uiState.error.takeIf { it.isNotEmpty() }
                                ?: context.getString(uiState.state.descriptionId)
                            if (description.isNotEmpty()) {
                                SmartpassText(
                                    text = description,
                                    textAlign = TextAlign.Center,
                                    style = SmartpassTheme.typography.body
                                )
                            }
                            // The au PAY link appears only for ErrorAuPayAuth. Its click starts
                            // the external launch first and then closes this screen through
                            // onCloseClick.
                            if (uiState.state == PhoneAuthUiState.State.ErrorAuPayAuth) {
                                SmartpassText(
                                    text = context.getString(R.string.phone_auth_error_open_au_pay),
                                    modifier = Modifier.clickable(
                                        onClick = {
                                            onOpenAuPayClick()
                                            onCloseClick()
                                        }
                                    ),
                                    color = SmartpassTheme.color.text().link,
                                    textAlign = TextAlign.Center,
                                    style = SmartpassTheme.typography.caption
                                )
                            }
                        }
                        // No error line is drawn when errorCode is empty. ErrorWifiVpn shows
                        // errorCode as it is, and every other state puts the error-code label in
                        // front of it, e.g. label + "X" for errorCode "X".
                        if (uiState.errorCode.isNotEmpty()) {
                            SmartpassText(
                                text = if (uiState.state == PhoneAuthUiState.State.ErrorWifiVpn)
                                    uiState.errorCode
                                else
                                    "${stringResource(R.string.phone_auth_error_code)}${uiState.errorCode}",
                                textAlign = TextAlign.Center,
                                style = SmartpassTheme.typography.caption
                            )
                        }
                        // The header sits below any description and error code because it is
                        // emitted last in this column.
                        if (uiState.state == PhoneAuthUiState.State.Initial) {
                            PhoneAuthHeader()
                        }
                    }
                }
                // This second when over the state picks the buttons, separately from the text
                // chosen above.
                when (uiState.state) {
                    PhoneAuthUiState.State.Initial -> {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .fillMaxWidth()
                        ) {
                            // Both Initial buttons go through PhoneAuthCallback with the view
                            // model; the primary button wraps onPrimaryClick.
                            Button(
                                text = stringResource(R.string.phone_auth_action_auth),
                                style = ButtonStyle.Filled,
                                size = ButtonSize.Large,
                                modifier = Modifier.fillMaxWidth(),
                                onClick = PhoneAuthCallback(viewModel, onPrimaryClick, 0)
                            )
                            // Cancel wraps onCloseClick through the same PhoneAuthCallback type.
                            Button(
                                text = stringResource(R.string.phone_auth_action_cancel),
                                style = ButtonStyle.Text,
                                size = ButtonSize.Large,
                                modifier = Modifier.fillMaxWidth(),
                                onClick = PhoneAuthCallback(viewModel, onCloseClick, 1)
                            )
                        }
                    }

                    // No button is shown while Loading, so the top bar's close button is the only
                    // action on screen.
                    PhoneAuthUiState.State.Loading -> {}

                    else -> {
                        Button(
                            text = when (uiState.state) {
                                // The inner when has no else branch, so a new PermissionState
                                // value will not compile until it gets a label here.
                                PhoneAuthUiState.State.NeedsPermission ->
                                    when (uiState.permissionState) {
                                        PhoneAuthUiState.PermissionState.Granted ->
                                            stringResource(R.string.phone_auth_action_retry)

                                        PhoneAuthUiState.PermissionState.Denied ->
                                            stringResource(R.string.phone_auth_action_open_setting)
                                    }

                                PhoneAuthUiState.State.Complete ->
                                    stringResource(R.string.phone_auth_action_close)

                                else -> stringResource(R.string.phone_auth_action_retry)
                            },
                            style = ButtonStyle.Neutral,
                            size = ButtonSize.Large,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                            // NeedsPermission retries when granted and opens the settings when denied;
                            // Complete closes through onBackClick; every other state retries.
                            onClick = PhoneAuthStateAction(
                                uiState,
                                onPrimaryClick,
                                onSettingsClick,
                                viewModel,
                                onBackClick,
                            )
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Entry point that connects the view model to PhoneAuthScreen and to system permission requests.
 */
@Composable
internal fun PhoneAuthRoute(
    viewModel: PhoneAuthViewModel,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // The launcher is registered on every composition before any event is read, as
    // rememberLauncherForActivityResult must be called unconditionally.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = PhonePermissionResultHandler(viewModel)
    )
    // Both flows are collected only while the lifecycle is at least STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val uiEvents by viewModel.uiEvents.collectAsStateWithLifecycle()
    // Events are acted on during composition. Removing each handled event from mutableUiEvents is
    // what keeps the next recomposition from launching the same request again. The filter drops
    // every event equal to the handled one, so equal duplicates are consumed together.
    uiEvents.forEach {
        // Only NeedPermissions is handled; events of any other type stay in the list.
        when (it) {
            is PhoneAuthViewModel.UiEvent.NeedPermissions -> {
                // RequestMultiplePermissions takes an Array<String>, so the list is converted. The
                // result map of permission to granted goes to PhonePermissionResultHandler.
                permissionLauncher.launch(it.permissions.toTypedArray())
                // Drop the handled event from the pending events
                viewModel.mutableUiEvents.update { events -> events.filter { event -> event != it } }
            }
        }
    }
    // Hands DoOnResume an action built on the same view model as the primary and dismiss actions.
    DoOnResume(PhoneAuthViewModelAction(viewModel, 2))
    // Captured once per composition for the settings and au PAY launch actions below.
    val context = LocalContext.current
    // onSettingsClick and onOpenAuPayClick act on the Context, while the other callbacks go to the
    // view model or the caller.
    PhoneAuthScreen(
        uiState = uiState,
        viewModel = viewModel,
        onPrimaryClick = PhoneAuthViewModelAction(viewModel, 0),
        onBackClick = onBackClick,
        onCloseClick = onCloseClick,
        onDismissClick = PhoneAuthViewModelAction(viewModel, 1),
        onSettingsClick = PhoneAuthExternalLaunchAction(context, 0),
        onOpenAuPayClick = PhoneAuthExternalLaunchAction(context, 1),
    )
}

/**
 * Builds the screen from a default PhoneAuthUiState with no view model, so every click is a no-op.
 */
@Preview
@Composable
private fun Preview() {
    Surface {
        PhoneAuthScreen(
            uiState = PhoneAuthUiState()
        )
    }
}
