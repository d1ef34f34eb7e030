package com.lanretix.smartpass.ui.help.version

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.help.ActionDispatcher
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VersionInfoActivity : Hilt_VersionInfoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is already edge to edge when content is
        // attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            SmartpassTheme {
                val viewModel: VersionInfoViewModel = viewModel()
                val onBack = onBackPressedDispatcher::onBackPressed
                // Keyed on the activity, so the same dispatcher survives recompositions instead of
                // being rebuilt each time.
                val onClickLicense = remember(this@VersionInfoActivity) {
                    ActionDispatcher(this@VersionInfoActivity, 1)
                }
                VersionInfoScreen(viewModel, onBack, onClickLicense)
            }
        }
    }

    companion object
}
