/*
 * Shows the music auto-play settings screen with Compose inside the app theme. Every back action,
 * whether the system back gesture or the screen's own back button, is sent through one callback
 * that sets RESULT_OK and finishes.
 */
package com.lanretix.smartpass.ui.settings.music

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MusicAutoPlaySettingActivity : Hilt_MusicAutoPlaySettingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Because this callback is always enabled, it takes every back press, so the caller gets
        // RESULT_OK instead of the default RESULT_CANCELED.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(enabled = true) {
                override fun handleOnBackPressed() {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        )

        setContent {
            SmartpassTheme {
                val viewModel: MusicAutoPlaySettingViewModel = viewModel()

                MusicAutoPlaySettingScreen(
                    viewModel = viewModel,
                    onClickBack = onBackPressedDispatcher::onBackPressed
                )
            }
        }
    }

    companion object
}
