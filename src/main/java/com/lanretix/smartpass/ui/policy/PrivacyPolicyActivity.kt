/*
 * Hosts the privacy-policy Compose screen and routes its link clicks, back-to-drawer and exit
 * actions to handlers on the activity. The view model comes from a custom factory that reads the
 * policy info from the launching intent. The result starts as RESULT_CANCELED, so a caller sees a
 * cancel unless it is set again later.
 */
package com.lanretix.smartpass.ui.policy

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PrivacyPolicyActivity : Hilt_PrivacyPolicyActivity() {

    private val viewModel by viewModels<PrivacyPolicyViewModel> {
        PrivacyPolicyActivityViewModelFactory(activity = this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SmartpassTheme {
                PrivacyPolicyScreen(
                    viewModel,
                    { link -> privacyPolicyLinkHandler(link) },
                    { backToDrawerActivityAction() },
                    { exitActivityAction() }
                )
            }
        }
        // default RESULT_CANCELED
        setResult(RESULT_CANCELED)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        // Any activity started from here opens with its transition animation turned off.
        super.startActivity(intent, options)
        overridePendingTransition(0, 0)
    }

    companion object
}
