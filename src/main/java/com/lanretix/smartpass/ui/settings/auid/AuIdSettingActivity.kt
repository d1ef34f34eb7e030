package com.lanretix.smartpass.ui.settings.auid

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.help.ActionDispatcher
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AuIdSettingActivity : Hilt_AuIdSettingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SmartpassTheme {
                AuIdSettingScreen(
                    viewModel = viewModel<AuIdSettingViewModel>(),
                    onBackPressed = onBackPressedDispatcher::onBackPressed,
                    dispatcher = remember(this) {
                        ActionDispatcher(this, 14)
                    }
                )
            }
        }
    }

    companion object

}
