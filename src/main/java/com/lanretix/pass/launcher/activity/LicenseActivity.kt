/*
 * Shows a license screen in Compose, with the title taken lazily from LicenseActivityAction(this,
 * 1) and the body read from the licenseText state. After setContent, onCreate observes the view
 * model's loaded text and passes each value to LicenseLinkHandler(this, 0). Back presses and link
 * clicks are delegated to LicenseActivityAction(this, 2) and LicenseLinkHandler(this, 1).
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.license.LicenseScreen
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import com.lanretix.smartpass.ui.SmartpassTheme

class LicenseActivity : ComponentActivity() {

    companion object

    /**
     * viewModels runs this factory lambda only on first access, here at the observe call in
     * onCreate; the result must be a LicenseViewModelFactory or the cast throws.
     */
    private val licenseViewModel: LicenseViewModel by viewModels {
        LicenseActivityAction(this, 0).invoke() as LicenseViewModel.LicenseViewModelFactory
    }

    private val licenseTitle by lazy {
        LicenseActivityAction(this, 1).invoke() as String
    }
    /**
     * Compose state read as the screen's description, so assigning a new value recomposes
     * LicenseScreen; it starts empty, so the first frame shows no text.
     */
    val licenseText = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        //画面描画定義
        setContent {
            // テーマの描画
            SmartpassTheme {
                LicenseScreen(
                    title = licenseTitle,
                    description = licenseText.value,
                    onBack = { LicenseActivityAction(this, 2).invoke() },
                    onLinkClick = LicenseLinkHandler(this, 1)
                )
            }
        }

        // Uses the activity as lifecycle owner, so values arrive only while it is started, and the
        // observer is removed on destroy.
        licenseViewModel.licenseText.observe(this) {
            LicenseLinkHandler(this, 0).invoke(it)
        }
    }
}
