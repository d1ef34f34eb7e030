/*
 * Hosts the logout screen in an edge-to-edge Compose activity, routing back to the system back
 * dispatcher and the logout step to a CaseSwitchFunction built from this activity and 2.
 */
package com.lanretix.smartpass.ui.settings.auid.logout

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.main.CaseSwitchFunction
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AuIdSwitchActivity : Hilt_AuIdSwitchActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SmartpassTheme {
                // viewModel() here is scoped to the activity, so the same instance and its
                // screenViewed flag outlive recomposition and configuration changes.
                val viewModel: AuIdSwitchViewModel = viewModel()
                AuIdSwitchScreen(
                    viewModel = viewModel,
                    onClickBack = onBackPressedDispatcher::onBackPressed,
                    onClickNext = remember(this) { CaseSwitchFunction(this, 2) }
                )
            }
        }
    }

    companion object
}
