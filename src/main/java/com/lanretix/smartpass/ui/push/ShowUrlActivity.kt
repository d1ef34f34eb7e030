/*
 * Handles a tapped push notification and forwards the user to the right screen. onCreate reads the
 * pushHistoryId, title, url and pushHistoryType extras and resolves a PushType. For each known
 * type it sends an open event through ShowUrlViewModel, starts Main or a browser through
 * startShowUrl, and marks the history entry as read. It then finishes itself, so it only forwards
 * and shows nothing of its own.
 */
package com.lanretix.smartpass.ui.push

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.net.toUri
import com.lanretix.android.smartpass.Main
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.appscheme.AppSchemeParser
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.push.PushHistoryManager
import com.lanretix.smartpass.push.opo.OpoReportWorker
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * pushメッセージ用アクティビティ
 */
@AndroidEntryPoint
class ShowUrlActivity : Hilt_ShowUrlActivity() {

    @Inject
    lateinit var pushHistoryManager: PushHistoryManager

    @Inject
    lateinit var appSchemeParser: AppSchemeParser

    @Inject
    lateinit var reproManager: ReproManager

    private val viewModel by viewModels<ShowUrlViewModel>()

    /**
     * onCreate makes the same AppRepository call, so the configuration is applied both at start
     * and on every later change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppRepository.onConfigurationChanged(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppRepository.onConfigurationChanged(this)

        // With no extras, nothing is sent, started or marked.
        val extras = intent.extras ?: return
        val pushHistoryId = extras.getString("pushHistoryId")
        val title = extras.getString("title")
        val url = extras.getString("url")
        // The type can arrive in three forms: an Int matched against PushType.value, the launcher
        // package's PushType mapped through newType, or a PushType itself. Anything else, such as
        // an Int with no matching entry, gives null, and null reaches the empty branch.
        val pushType = when (val pushHistoryType = extras["pushHistoryType"]) {
            is Int -> PushType.entries.firstOrNull { it.value == pushHistoryType }
            is com.lanretix.pass.launcher.push.PushHistoryManager.PushType -> pushHistoryType.newType
            is PushType -> pushHistoryType
            else -> null
        }
        when (pushType) {
            PushType.POP_INFO -> {
                // The uri is built only when both title and url are non-empty. The check below
                // uses the same condition, so no open event is sent when either one is missing.
                val uri = if(!title.isNullOrEmpty() && !url.isNullOrEmpty()){
                    url.toUri()
                } else {
                    null
                }
                if(!title.isNullOrEmpty() && !url.isNullOrEmpty()) {
                    viewModel.sendNotification(title, uri, NotificationType.RYUUZIN)
                }
                // isResume is true when the application counts at least one active activity.
                // POP_INFO and MARKETING_CLOUD pass this computed value, while REPRO, WEATHER and
                // NAVITIME pass true.
                val isResume = (application as SmapassApplication).activeActivityCount > 0
                startShowUrl(this, url, isResume)
                pushHistoryManager.markAsRead(pushHistoryId, PushType.POP_INFO)
                // markAsRead above is called even when pushHistoryId is null, but the report is
                // queued only for a non-empty id.
                if(!pushHistoryId.isNullOrEmpty()){
                    OpoReportWorker.enqueueReport(application, pushHistoryId, true)
                }
            }
            PushType.REPRO -> {
                val uri = if(!title.isNullOrEmpty() && !url.isNullOrEmpty()){
                    url.toUri()
                } else {
                    null
                }
                if(!title.isNullOrEmpty() && !url.isNullOrEmpty()) {
                    viewModel.sendNotification(title, uri, NotificationType.Repro)
                }
                // For Repro pushes, the history id is handed to ReproManager as its push token.
                // Here markAsRead also runs only when the id is non-null.
                pushHistoryId?.let {
                    reproManager.setPushToken(it)
                }
                startShowUrl(this, url, true)
                pushHistoryId?.let { pushHistoryManager.markAsRead(it, pushType) }
            }
            PushType.WEATHER -> {
                // WEATHER and NAVITIME pass a null uri, so their events carry no label.
                if(!title.isNullOrEmpty() && !url.isNullOrEmpty()) {
                    viewModel.sendNotification(title, null, NotificationType.Weather)
                }
                startShowUrl(this, url, true)
                pushHistoryManager.markAsRead(pushHistoryId, pushType)
            }
            PushType.NAVITIME -> {
                if(!title.isNullOrEmpty() && !url.isNullOrEmpty()) {
                    viewModel.sendNotification(title, null, NotificationType.NaviTime)
                }
                startShowUrl(this, url, true)
                pushHistoryManager.markAsRead(pushHistoryId, pushType)
            }
            PushType.MARKETING_CLOUD -> {
                // targetUrl holds url only when title and url are both non-empty, and it is used
                // just for the event.
                val targetUrl = if(!title.isNullOrEmpty() && !url.isNullOrEmpty()){
                    url
                } else {
                    null
                }
                //新陸開封用イベントを送信
                if(!title.isNullOrEmpty() && !url.isNullOrEmpty()) {
                    viewModel.sendNotification(title, targetUrl?.toUri(), NotificationType.SHINRYUU)
                }
                val isResume = (application as SmapassApplication).activeActivityCount > 0
                startShowUrl(this, url, isResume)
                pushHistoryManager.markAsRead(pushHistoryId, pushType)
            }
            null -> {
            }
            else -> {
            }
        }
        finish()
    }

    /**
     * Every activity start from here, including the one in startShowUrl, has its transition
     * animation turned off with zero values.
     */
    override fun startActivity(intent: Intent, options: Bundle?) {
        super.startActivity(intent, options)
        overridePendingTransition(0, 0)
    }

    companion object {
        fun startShowUrl(
            context: ShowUrlActivity,
            url: String?,
            isResume: Boolean
        ) {
            val uri = url?.takeIf { it.isNotEmpty() }?.toUri()
            val intent = if (uri != null) {
                if (uri.scheme == "smps-app") {
                    // アプリ内遷移
                    Intent(context, Main::class.java)
                        .setData(uri)
                        .putExtra("extra_is_push", true)
                } else {
                    val httpsScheme = HttpsScheme.parse(uri)
                    when {
                        httpsScheme?.target == HttpsScheme.Target.WebView -> {
                            // アプリ内での WebView 遷移
                            Intent(context, Main::class.java)
                                .setData(
                                    Uri.Builder()
                                        .scheme("smps-app")
                                        .authority("webview")
                                        .appendQueryParameter("url", url)
                                        .appendQueryParameter("tab", SmartpassAppScheme.WebViewScheme.TargetTab.Web.value)
                                        .build()
                                )
                                .putExtra("extra_is_push", true)
                        }
                        httpsScheme != null -> {
                            // Web アプリへの遷移（MainActivity の出番じゃないのでブラウザを開く）
                            Intent(Intent.ACTION_VIEW, uri)
                        }
                        else -> {
                            // 対象外のURLなので単なる MainActivity 起動
                            Intent(context, Main::class.java)
                        }
                    }
                }
            } else {
                // スキーム指定がないので単なる MainActivity 起動
                Intent(context, Main::class.java)
            }
            // extra_is_resume is added to every intent, including the browser intent.
            intent.putExtra("extra_is_resume", isResume)
            // NEW_TASK is needed because the intent may leave this activity's task, and CLEAR_TOP
            // brings an existing Main to the top instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_ACTIVITY_NEW_TASK))
            context.startActivity(intent)
        }
    }
}
