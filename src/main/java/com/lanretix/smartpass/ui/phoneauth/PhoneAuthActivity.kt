/*
 * Shows the phone auth screen in a themed Compose tree and turns system back presses into an
 * activity result. The back handler reads the view model's current state. Complete yields
 * RESULT_OK, any other state yields RESULT_CANCELED, and then the activity finishes.
 */
package com.lanretix.smartpass.ui.phoneauth

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PhoneAuthActivity : Hilt_PhoneAuthActivity() {
    private val viewModel by viewModels<PhoneAuthViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so edge-to-edge is set up before any content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SmartpassTheme {
                PhoneAuthRoute(
                    viewModel = viewModel,
                    onBackClick = PhoneAuthFinishAction(this, 0),
                    onCloseClick = PhoneAuthFinishAction(this, 1),
                )
            }
        }

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The view model is marked stopped before the result is chosen and the activity
                // finishes.
                viewModel.stopped = true
                val state = viewModel.uiState.value.state
                val result = when (state) {
                    PhoneAuthUiState.State.Complete -> Activity.RESULT_OK
                    else -> Activity.RESULT_CANCELED
                }
                setResult(result)
                finish()
            }
        })
    }

    companion object
}
