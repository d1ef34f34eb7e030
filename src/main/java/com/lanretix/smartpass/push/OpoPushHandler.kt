/*
 * Turns an FCM extras string into a posted OPO notification: handle checks the KPP2 client,
 * decodes the string with the shared json instance and filters ids, then passes the result to
 * show, which builds the notification. Calling show directly skips every check. The session count
 * read in show is used as the request code for both pending intents and as the notification id.
 * Unlike the NaviTime handler, the history entry is added even when the notification cannot be
 * posted.
 */
package com.lanretix.smartpass.push

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.kpp2lib.internal.Client
import com.lanretix.android.kpp2lib.internal.Constants
import com.lanretix.android.kpp2lib.internal.datastore.ReceivedOpoPush
import com.lanretix.android.kpp2lib.internal.datastore.Shared
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.push.opo.OpoNotificationDeleteService
import com.lanretix.smartpass.ui.push.ShowUrlActivity
import javax.inject.Inject

/**
 * Shows an OPO (KPP2) push on the PopinfoNew channel and records it in the push history. Its tap
 * opens ShowUrlActivity, which reports the click; its dismissal starts OpoNotificationDeleteService,
 * which reports it too.
 */
class OpoPushHandler @Inject constructor(
    private val application: Application,
    private val appPrefs: AppPreferences,
    private val pushHistoryManager: PushHistoryManager
) {
    /**
     * Handles the "extras" JSON of an FCM message. Only a provisioned KPP2 client of a known
     * environment, provisioned before now, takes OPO pushes; each "OPO_" id is shown once.
     */
    fun handle(extras: String) {
        val kpp2 = Kpp2LibClient.Factory.getInstance(application).client
        if (!Constants.ENVIRONMENTS.contains(kpp2.serverEnv) || kpp2.getState() != Client.State.PROVISIONED) {
            return
        }
        val provisionTime = Shared.getProvisionTime(kpp2.context)
        // A stored provision time of zero counts as not provisioned, and a time later than the
        // device clock also drops the push.
        if (provisionTime == 0L || provisionTime > System.currentTimeMillis()) {
            return
        }
        // 解析に失敗した場合は通知しない
        val opoExtras = try {
            // Unknown keys are ignored, but malformed JSON or a missing required key throws, so
            // the push is logged and dropped.
            json.decodeFromString(OpoExtras.serializer(), extras)
        } catch (e: Exception) {
            LogUtil.stackTrace(e)
            return
        }
        // The prefix test runs first, so ids without the prefix are never written to the received
        // record; a false result from updateRecord drops the push.
        if (!opoExtras.id.startsWith("OPO_") || !ReceivedOpoPush.updateRecord(kpp2.context, opoExtras.id)) {
            return
        }
        show(opoExtras)
    }

    fun show(extras: OpoExtras) {
        val id = appPrefs.getSessionCount()
        // A null or empty title falls back to the app name, and that same text is put in the
        // intent and shown as the notification title.
        val title = extras.title?.takeIf { it.isNotEmpty() } ?: application.getString(R.string.app_name)
        val intent = Intent(application, ShowUrlActivity::class.java)
            .putExtra("pushHistoryType", PushType.POP_INFO.value)
            .putExtra("pushHistoryId", extras.id)
            .putExtra("title", title)
            .putExtra("url", extras.url)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent that has the same
        // request code, so the newest push id is the one reported.
        val deleteIntent = PendingIntent.getService(
            application,
            id,
            Intent(application, OpoNotificationDeleteService::class.java).putExtra("extra_push_id", extras.id),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // BigTextStyle lets a long message expand beyond one line when the notification is opened.
        val notification = NotificationCompat.Builder(application, PushChannel.PopinfoNew.chanelId)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(title)
            .setContentText(extras.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(extras.message))
            .setContentIntent(pushContentIntent(application, id, intent))
            .setDeleteIntent(deleteIntent)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(application, R.color.ic_stat_notify))
            .build()
        if (application.canPostNotifications()) {
            NotificationManagerCompat.from(application).notify(id, notification)
        }
        // The history text prefers the message over the raw title, so it is null only when both
        // fields are null.
        pushHistoryManager.addItem(extras.id, extras.message ?: extras.title, extras.url, System.currentTimeMillis(), PushType.POP_INFO)
    }

    companion object
}
