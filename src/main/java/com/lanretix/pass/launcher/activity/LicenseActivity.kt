package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.license.licenseScreen

class LicenseActivity : ComponentActivity() {

    companion object

    /**
     * Missing extras fall back to id 0 and index -1; both are passed unchanged to the loader.
     */
    private val licenseViewModel: LicenseViewModel by viewModels {
        val id = intent.getLongExtra("id", 0)
        val index = intent.getLongExtra("license-index", -1)
        LicenseViewModel.LicenseViewModelFactory(application, id, index)
    }

    private val licenseTitle by lazy {
        intent.getStringExtra("license-title") ?: ""
    }
    /**
     * Compose state, so the screen recomposes when the loaded text arrives. It starts empty, so
     * the first frame shows no license text.
     */
    private val licenseText = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        // enableEdgeToEdge is called before super.onCreate.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        //画面描画定義
        setContent {
            // テーマの描画
            SmartpassTheme {
                licenseScreen(
                    licenseTitle = licenseTitle,
                    licenseText = licenseText.value,
                    onBack = {
                        finish()
                    },
                    onOpenLink = {
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(it))
                        )
                    }
                )
            }
        }

        // Bridges LiveData to Compose state. Only runs while this activity is at least started.
        licenseViewModel.licenseText.observe(this) {
            licenseText.value = it
        }
    }
}
