/*
 * Joins VersionInfoViewModel to the stateless VersionInfoContent, which lays out a scaffold with a
 * titled top bar and back button over a LazyColumn filled by versionInfoList. VersionInfoScreen
 * reads the version name, the current library list and the SDK versions from the view model on
 * each composition. Its one effect reports analytics when the screen enters composition.
 */
package com.lanretix.smartpass.ui.help.version

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.other.LibraryInfo
import com.lanretix.pass.launcher.other.LicenseInfo
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.component.TopAppBar

@Composable
fun VersionInfoScreen(
    viewModel: VersionInfoViewModel,
    onClickBack: () -> Unit,
    onClickLicense: (LicenseInfo) -> Unit
) {
    // The back press is routed through finishToVersionInfo, which receives onClickBack. SDK
    // entries keep the fixed order Lola, Sela, Music, Kpp2, and null versions are dropped. For
    // example, if only the Sela version is "3.0", the list holds just one string, Sela's value, a
    // space, then "3.0".
    VersionInfoContent(
        onClickBack = { viewModel.finishToVersionInfo(onClickBack) },
        versionName = viewModel.versionName,
        libraryList = viewModel.libraryListState.value,
        sdkVersionList = listOf(
            VersionInfoViewModel.SdkName.Lola to viewModel.lolaVersion,
            VersionInfoViewModel.SdkName.Sela to viewModel.seLaVersion,
            VersionInfoViewModel.SdkName.Music to viewModel.musicVersion,
            VersionInfoViewModel.SdkName.Kpp2 to viewModel.kpp2Version,
        ).mapNotNull { (name, version) -> version?.let { "${name.value} $it" } },
        onClickLicense = onClickLicense
    )
    // The effect is keyed on Unit, so it runs each time the screen enters composition, not on
    // recomposition. The initialized flag on the view model limits the screen view to once per
    // view model. sendLastAccessedDTime runs on every start of the effect.
    LaunchedEffect(Unit) {
        // The screen view is reported only once per view model
        if (!viewModel.initialized) {
            viewModel.firebaseEvent.pv.onScreenView("\u30d0\u30fc\u30b8\u30e7\u30f3\u60c5\u5831\u753b\u9762")
            viewModel.initialized = true
        }
        viewModel.analyticsManager.sendLastAccessedDTime()
    }
}

/**
 * Everything it shows arrives as parameters, so it does not depend on the view model.
 */
@Composable
fun VersionInfoContent(
    onClickBack: () -> Unit,
    versionName: String,
    libraryList: List<LibraryInfo>,
    sdkVersionList: List<String>,
    onClickLicense: (LicenseInfo) -> Unit
) {
    // Passing innerPadding as the LazyColumn's contentPadding keeps the first items clear of the
    // top bar.
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.setting_app_info_title),
                navigationIcon = { BackButton(onClick = onClickBack) }
            )
        },
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = innerPadding
        ) {
            versionInfoList(
                versionName = versionName,
                libraries = libraryList,
                sdkVersionList = sdkVersionList,
                onClickLicense = onClickLicense
            )
        }
    }
}
