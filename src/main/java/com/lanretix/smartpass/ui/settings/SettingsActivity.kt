package com.lanretix.smartpass.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.common.LaunchAppManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var launchAppManager: LaunchAppManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate, so the window is configured before any
        // content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            SmartpassTheme {
                // viewModel() is scoped to this activity, so vm survives recomposition and
                // configuration changes.
                val vm: SettingsViewModel = viewModel()

                SettingsScreen(
                    vm = vm,
                    onClickBack = onBackPressedDispatcher::onBackPressed,
                    onClickItem = { id ->
                        when (id) {
                            // Logout opens a dialog that needs the injected managers. Every other
                            // id is passed to the view model.
                            SettingId.LOGOUT -> {
                                Dialogs.showLogoutDialog(this, featureManager, loginManager, launchAppManager)
                            }
                            else -> vm.onClickItem(id)
                        }
                    },
                )
            }
        }
    }

    companion object
}
