/*
 * Shows the help screen in Compose and routes taps on help items. onClickItem parses the item's
 * url against the https and version schemes. Https links go to the browser, a Custom Tab or
 * HelpWebViewActivity, depending on the resolver's target. The version scheme opens
 * VersionInfoActivity, and everything else goes to openUri. Hilt injects the three dependencies
 * before onCreate runs, so onClickItem can use them.
 */
package com.lanretix.smartpass.ui.help

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.common.LaunchAppManager
import com.lanretix.smartpass.appscheme.AppSchemeParser
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.core.model.Help
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.help.version.VersionInfoActivity
import com.lanretix.smartpass.url.UrlTargetResolver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * ヘルプ画面
 */
@AndroidEntryPoint
class HelpActivity : Hilt_HelpActivity() {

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
            try {
                // NEW_TASK starts the viewer in a task of its own, and CLEAR_TOP clears any
                // activities above an existing instance of the target.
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
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SmartpassTheme {
                // Back goes through the dispatcher, so any registered back callbacks run just as
                // for a system back.
                HelpScreen(
                    viewModel = viewModel(),
                    onClickBack = { onBackPressedDispatcher.onBackPressed() },
                    onClickItem = ::onClickItem,
                )
            }
        }
    }

    /**
     * Opens a help item. Only https and the version scheme are recognised here; any other uri goes
     * to [openUri].
     */
    private fun onClickItem(item: Help.Item) {
        val url = item.url
        val uri = Uri.parse(url)
        val factories = listOf(HttpsScheme, SmartpassAppScheme.VersionScheme)
        // A uri that matches neither factory falls to the else branch and is opened with
        // ACTION_VIEW.
        when (val scheme = appSchemeParser.parse(factories, uri)) {
            is HttpsScheme -> {
                when (urlTargetResolver.resolveTarget(scheme)) {
                    HttpsScheme.Target.Browser -> openUri(this, uri)

                    // Opens the url in a Custom Tab, or with ACTION_VIEW where none is available.
                    HttpsScheme.Target.ChromeCustomTab -> launchAppManager.openUrl(this, url)

                    HttpsScheme.Target.WebView -> {
                        // The title travels under the "name" extra, and HelpWebViewActivity must
                        // read the same key to show it.
                        val intent = Intent(this, HelpWebViewActivity::class.java)
                            .setData(uri)
                            .putExtra("name", item.title)
                        startActivity(intent)
                    }
                }
            }

            is SmartpassAppScheme.VersionScheme -> {
                startActivity(Intent(this, VersionInfoActivity::class.java))
            }

            else -> openUri(this, uri)
        }
    }
}
