/*
 * Turns FCM data maps into Repro notifications. handle reports receipt, reads the body, url and
 * title, builds a ShowUrlActivity intent and records the push in history. It then launches a
 * coroutine on the IO scope that may download an image before posting. The session count serves as
 * both the notification id and the id passed to pushContentIntent.
 */
package com.lanretix.smartpass.push

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import coil.request.ImageRequest
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.application.CoilInitializer
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.push.ShowUrlActivity
import io.repro.android.Repro
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ReproPushHandler @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val pushHistoryManager: PushHistoryManager,
    private val reproManager: ReproManager,
) {

    /**
     * SupervisorJob keeps one failed notification coroutine from cancelling the scope, so later
     * handle calls can still launch, and IO keeps the image download off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Gives null when the request throws (the exception is only logged) or when the loaded
     * drawable is not a BitmapDrawable.
     */
    private suspend fun downloadBitmap(url: String): Bitmap? {
        var result: Bitmap? = null

        try {
            val request = ImageRequest.Builder(application)
                .data(url)
                .build()
            val imageLoader = CoilInitializer.createImageLoader(application)
            val response = imageLoader.execute(request)
            val drawable = response.drawable
            if (drawable is BitmapDrawable) {
                result = (drawable).bitmap
            }
        } catch (e: Exception) {
            LogUtil.e(e.toString())
        }

        return result
    }

    /**
     * Handles the data of an FCM message: marks it received for Repro, then shows a Repro push
     * ("rpr_body" and "rpr_url", optional "rpr_title" and "rpr_image") and records it in the push
     * history under its "repro" id. A message without body or url shows nothing.
     */
    fun handle(data: Map<String, String>) {
        Repro.markPushNotificationReceived(application, data)
        // Receipt was already reported above, so a message missing body or url is still marked
        // received but shows nothing and is not recorded.
        val body = data["rpr_body"]?.takeIf { it.isNotEmpty() } ?: return
        val url = data["rpr_url"]?.takeIf { it.isNotEmpty() } ?: return
        // A missing or empty title falls back to the app name.
        val title = data["rpr_title"]?.takeIf { it.isNotEmpty() } ?: application.getString(R.string.app_name)
        // The id may be null; it goes unchanged into the extras and the history.
        val reproId = data["repro"]
        // Two pushes handled at the same session count share this id, so the later notify replaces
        // the earlier notification.
        val notificationId = appPreferences.getSessionCount()
        val intent = Intent(application, ShowUrlActivity::class.java)
            .putExtra("title", title)
            .putExtra("url", url)
            .putExtra("pushHistoryType", PushType.REPRO.value)
            .putExtra("pushHistoryId", reproId)
        val contentIntent = pushContentIntent(application, notificationId, intent)
        // History is written before and regardless of the permission check and the image download.
        pushHistoryManager.addItem(reproId, body, url, System.currentTimeMillis(), PushType.REPRO)
        if (application.canPostNotifications()) {
            scope.launch {
                showNotification(data["rpr_image"], title, body, contentIntent, notificationId)
            }
        }
    }

    /** Passes a new FCM token to Repro, so its pushes reach the current registration. */
    fun onNewToken(token: String) {
        reproManager.setPushToken(token)
    }

    private suspend fun showNotification(
        imageUrl: String?,
        title: String?,
        text: String?,
        contentIntent: PendingIntent,
        notificationId: Int,
    ) {
        // A null imageUrl skips the download; a failed download also leaves bitmap null.
        val bitmap = imageUrl?.let { downloadBitmap(it) }
        val builder = NotificationCompat.Builder(application, PushChannel.PopinfoNew.chanelId)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(application, R.color.ic_stat_notify))
            .setContentIntent(contentIntent)

        // Without a bitmap the notification keeps the plain title and text layout.
        if (bitmap != null) {
            builder.setStyle(
                NotificationCompat.BigPictureStyle().bigPicture(
                    bitmap
                )
            )
        }

        val notification = builder.build()
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(application)
        notificationManager.notify(notificationId, notification)
    }

}
