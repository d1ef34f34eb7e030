/*
 * Builds the Compose screen where the user sees whether a location setting exists and can set or
 * clear it. LocationSettingScreen connects a LocationSettingViewModel to the stateless
 * LocationSettingContent, which shows either HasSettingContent or NoSettingContent depending on
 * one enabled flag. The permission state is collected as lifecycle-aware state, and the view
 * model's refresh is passed to DoOnResume, so the layout can change when the user returns from a
 * settings page. A remembered Boolean state is handed to the view model's handlers so they can
 * open and close the device location rationale dialog. The dialog is also closed as soon as the
 * state becomes Enabled.
 */
package com.lanretix.smartpass.ui.location

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.location.LocationPermissionState
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.CautionText
import com.lanretix.smartpass.ui.component.DoOnResume
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.maxWidthScaffold

/**
 * The three handlers are only ever invoked with no arguments: directly for back, and from lambdas
 * given to the view model for the two settings destinations.
 */
@Composable
internal fun LocationSettingScreen(
    viewModel: LocationSettingViewModel,
    onClickBack: LocationSettingActionHandler,
    onClickDeviceLocationSetting: LocationSettingActionHandler,
    onClickAppLocationSetting: LocationSettingActionHandler
) {
    // Passes the view model's permission refresh as the resume callback, so a permission changed
    // in system settings can be picked up when the user comes back.
    DoOnResume(viewModel::updateLocationPermissionState)

    val locationState by viewModel.locationState.collectAsStateWithLifecycle()
    // Starts false, so no dialog is shown on first composition. remember keeps the same instance
    // across recompositions, which lets the view model flip it from outside.
    val showDeviceLocationRationaleDialog: MutableState<Boolean> = remember { mutableStateOf(false) }

    // enabled is true only for LocationPermissionState.Enabled, and every other state shows the
    // not-set layout. Set and clear give the navigation callback to the view model as a lambda, so
    // the view model decides when to navigate.
    LocationSettingContent(
        enabled = locationState is LocationPermissionState.Enabled,
        onClickBack = onClickBack,
        onClickSet = { viewModel.setAppLocation(showDeviceLocationRationaleDialog) { onClickAppLocationSetting() } },
        onClickClear = { viewModel.clearAppLocation { onClickAppLocationSetting() } }
    )

    // Keyed on locationState, so the block runs again on every state change. Nothing is acquired,
    // so onDispose is empty, and the effect is used only for that restart-on-key behaviour.
    DisposableEffect(locationState) {
        // 位置情報が有効になったらダイアログを閉じる
        if (locationState is LocationPermissionState.Enabled) {
            showDeviceLocationRationaleDialog.value = false
        }
        onDispose {}
    }

    // Reading .value here subscribes this composable to the flag, so when the view model sets it
    // the dialog appears or disappears on the next recomposition.
    if (showDeviceLocationRationaleDialog.value) {
        // Both actions get the flag so the view model can hide the dialog; the settings action
        // also gets the navigation callback.
        DeviceLocationRationaleDialog(
            onDismissRequest = { viewModel.onClickCancelLocation(showDeviceLocationRationaleDialog) },
            onClickSetting = { viewModel.onClickDeviceLocationSetting(showDeviceLocationRationaleDialog) { onClickDeviceLocationSetting() } }
        )

        // Because this effect sits inside the if, it starts each time the dialog enters
        // composition. Showing the dialog, hiding it and showing it again sends two impression
        // events.
        LaunchedEffect(Unit) {
            val analytics = viewModel.rationaleDialogAnalytics
            AnalyticsComponent.getInstance(analytics.application).firebaseEvent
                .send(FirebaseAnalyticsCustomEvent.SmpsDialogImp, LocationSettingDialogParams())
        }
    }

    // A Unit key runs this once per entry into composition. The view-model flag keeps the
    // screen-view event from repeating if the screen is recomposed from scratch, while
    // sendLastAccessedDTime sits outside the guard and runs every time.
    LaunchedEffect(Unit) {
        // 画面表示イベントは一度だけ送信する
        if (!viewModel.hasShownRationale) {
            AnalyticsComponent.getInstance(viewModel.context).firebaseEvent.pv
                .onScreenView("位置情報設定")
            viewModel.hasShownRationale = true
        }
        viewModel.analyticsManager.sendLastAccessedDTime()
    }
}

/**
 * Takes only a flag and callbacks, with no view model, which lets the preview below render it
 * directly.
 */
@Composable
fun LocationSettingContent(
    enabled: Boolean,
    onClickBack: () -> Unit,
    onClickSet: () -> Unit,
    onClickClear: () -> Unit
) {
    // The scaffold's padding values are applied to whichever body is shown, so the content starts
    // below the top bar.
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(id = R.string.location_setting_title),
                navigationIcon = { BackButton(onClick = onClickBack) }
            )
        }
    ) { paddingValues ->
        if (enabled) {
            // 位置情報が設定されている場合の表示
            HasSettingContent(onClickClear = onClickClear, modifier = Modifier.padding(paddingValues))
        } else {
            // 位置情報が設定されていない場合の表示
            NoSettingContent(onClickSet = onClickSet, modifier = Modifier.padding(paddingValues))
        }
    }
}

/**
 * Success icon and heading are grouped 4dp apart, and the group sits 24dp above the full-width
 * neutral clear button.
 */
@Composable
fun HasSettingContent(onClickClear: () -> Unit, modifier: Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the icon as decorative, because the heading next to
            // it carries the meaning.
            Image(
                painter = painterResource(id = R.drawable.icon_success_fill),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            SmartpassText(
                text = stringResource(id = R.string.location_setting_has_setting_title),
                color = SmartpassTheme.color.text.accent,
                style = SmartpassTheme.typography.heading
            )
        }
        Button(
            text = stringResource(id = R.string.location_setting_clear_setting),
            onClick = onClickClear,
            style = ButtonStyle.Neutral,
            size = ButtonSize.Large,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Heading and centred description come first, followed by the filled set button and the caution
 * note below it.
 */
@Composable
fun NoSettingContent(onClickSet: () -> Unit, modifier: Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SmartpassText(
                text = stringResource(id = R.string.location_setting_no_setting_heading),
                color = SmartpassTheme.color.text.primary,
                style = SmartpassTheme.typography.heading
            )
            SmartpassText(
                text = stringResource(id = R.string.location_setting_no_setting_description),
                color = SmartpassTheme.color.text.secondary,
                style = SmartpassTheme.typography.body,
                textAlign = TextAlign.Center
            )
        }
        // Start alignment places the caution text at the left edge under the full-width button
        // instead of centring it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Button(
                text = stringResource(id = R.string.location_setting_set_title),
                onClick = onClickSet,
                style = ButtonStyle.Filled,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth()
            )
            CautionText(
                text = stringResource(id = R.string.location_setting_set_description),
                color = SmartpassTheme.color.text.secondary
            )
        }
    }
}

/**
 * Shows only the not-set layout, with no-op callbacks.
 */
@Preview
@Composable
private fun Preview() {
    SmartpassTheme {
        LocationSettingContent(enabled = false, onClickBack = {}, onClickSet = {}, onClickClear = {})
    }
}
