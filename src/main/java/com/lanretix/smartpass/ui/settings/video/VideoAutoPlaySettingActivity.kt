/*
 * Activity that shows the video autoplay setting screen in the app theme, drawing edge to edge,
 * with its back button routed to the back dispatcher.
 */
package com.lanretix.smartpass.ui.settings.video

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoAutoPlaySettingActivity : Hilt_VideoAutoPlaySettingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SmartpassTheme {
                // viewModel() takes the activity as owner, so the state survives configuration
                // changes.
                VideoAutoPlaySettingScreen(
                    viewModel(),
                    onClickBack = onBackPressedDispatcher::onBackPressed
                )
            }
        }
    }

    companion object
}
