/*
 * Hosts the version info screen. On create it enables edge-to-edge drawing and sets Compose
 * content inside the app theme. That content gets the view model and passes VersionInfoScreen a
 * back action and a license-click handler. A license click either opens its URI with an
 * ACTION_VIEW intent or, when no URI is set, starts LicenseActivity with the label, offset and
 * length as extras.
 */
package com.lanretix.smartpass.ui.help.version

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.activity.LicenseActivity
import com.lanretix.pass.launcher.other.LicenseInfo
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VersionInfoActivity : Hilt_VersionInfoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            SmartpassTheme {
                // viewModel() scopes the instance to this activity, so recompositions and
                // configuration changes reuse the same view model and its loaded list.
                val viewModel: VersionInfoViewModel = viewModel()
                // The bound reference routes back through the dispatcher, so any registered back
                // callbacks still run.
                val onBack = onBackPressedDispatcher::onBackPressed
                VersionInfoScreen(viewModel, onBack, ::onClickLicense)
            }
        }
    }

    private fun onClickLicense(licenseInfo: LicenseInfo) {
        val uri = licenseInfo.licenseUri
        // A null URI selects the in-app license screen; any non-null value is parsed and handed to
        // whatever app handles ACTION_VIEW.
        if (uri != null) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } else {
            val intent = Intent(this, LicenseActivity::class.java)
            // These extra keys are plain strings, so they must match the names the receiving
            // activity reads.
            intent.putExtra("license_label", licenseInfo.licenseLabel)
            intent.putExtra("offset", licenseInfo.licenseOffset)
            intent.putExtra("length", licenseInfo.licenseLength)
            startActivity(intent)
        }
    }

    companion object
}
