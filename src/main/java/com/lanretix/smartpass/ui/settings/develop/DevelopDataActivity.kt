/*
 * Hosts the develop data screen in Compose under the app theme, with Hilt injection through the
 * generated base class. The screen's back action is routed to the activity's back dispatcher.
 */
package com.lanretix.smartpass.ui.settings.develop

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Suppress("unused")
class DevelopDataActivity : Hilt_DevelopDataActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate and setContent, so the content is set up
        // to draw behind the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            SmartpassTheme {
                // viewModel() gives a view model scoped to this activity, so it survives
                // configuration changes.
                DevelopDataScreen(
                    viewModel = viewModel(),
                    onClickBack = onBackPressedDispatcher::onBackPressed,
                )
            }
        }
    }

    companion object
}
