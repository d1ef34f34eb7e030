/*
 * Hosts the questionnaire screen. On creation it clears stored login data, then composes
 * EnqueteScreen with its view model and passes finishEnquete as a callback. When the launching
 * intent sets move_to_main, finishing hands the push and token flags and the intent's data to
 * MainActivity before closing.
 */
package com.lanretix.smartpass.ui.enquete

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class EnqueteActivity : Hilt_EnqueteActivity() {

    companion object

    @Inject
    lateinit var appPrefs: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate and before any content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // savedInstanceState is not checked, so login data is also cleared when the activity is
        // recreated.
        appPrefs.clearLoginData()

        setContent {
            SmartpassTheme {
                val viewModel = viewModel<EnqueteViewModel>()

                EnqueteScreen(viewModel, ::finishEnquete)
            }
        }
    }

    // Opens the main screen first when requested by the launching intent, then closes.
    private fun finishEnquete() {
        if (intent?.getBooleanExtra("move_to_main", false) == true) {
            val isPush = intent?.getBooleanExtra("extra_is_push", false) ?: false
            // The token flag defaults to true when the extra is absent, unlike the push flag, so
            // an intent carrying only move_to_main gives isGetToken true; the elvis false applies
            // only when intent is null.
            val isGetToken = intent?.getBooleanExtra("extra_is_get_token", true) ?: false
            val intent = Intent(this, MainActivity::class.java).apply {
                // The qualified this@EnqueteActivity reads the launching intent, not the Intent
                // being built inside apply.
                data = this@EnqueteActivity.intent?.data
                putExtra("extra_is_push", isPush)
                putExtra("extra_is_get_token", isGetToken)
            }
            startActivity(intent)
        }

        // Runs whether or not MainActivity was started, so the questionnaire always closes.
        finish()
    }
}
