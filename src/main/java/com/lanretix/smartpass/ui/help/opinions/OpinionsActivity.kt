/*
 * Shows the opinions Compose screen inside the help theme with an edge-to-edge window, and
 * finishes the activity when the screen's back action fires.
 */
package com.lanretix.smartpass.ui.help.opinions

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.lanretix.smartpass.ui.HelpTheme

class OpinionsActivity : BaseOpinionsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            HelpTheme {
                OpinionsScreen(onBackClick = { finish() })
            }
        }
    }
}
