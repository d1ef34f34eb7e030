package com.lanretix.smartpass.ui.help

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.common.LaunchAppManager
import com.lanretix.smartpass.appscheme.AppSchemeParser
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.url.UrlTargetResolver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * ヘルプ画面
 */
@AndroidEntryPoint
class HelpActivity : ComponentActivity() {

    @Inject
    lateinit var urlTargetResolver: UrlTargetResolver

    @Inject
    lateinit var appSchemeParser: AppSchemeParser

    @Inject
    lateinit var launchAppManager: LaunchAppManager

    companion object {
        /**
         * Intentを使って指定されたUriを開く。
         *
         */
        fun openUri(
            activity: HelpActivity,
            uri: Uri,
        ) {
            // An ActivityNotFoundException is caught, so a URI that no installed app can open is
            // dropped instead of crashing this screen.
            try {
                // The target opens in a new task with CLEAR_TOP set, rather than being stacked on
                // top of this help screen.
                Intent(Intent.ACTION_VIEW, uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .let { activity.startActivity(it) }
            } catch (e: ActivityNotFoundException) {
                // 開けるアプリがない場合は何もしない
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set before super.onCreate, so the window is set up before any content is
        // drawn.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SmartpassTheme {
                HelpScreen(
                    viewModel = viewModel(),
                    onClickBackButton = { onBackPressedDispatcher.onBackPressed() },
                    onNavigateToSection = { uri ->
                        openUri(this@HelpActivity, uri)
                    },
                )
            }
        }
    }
}
