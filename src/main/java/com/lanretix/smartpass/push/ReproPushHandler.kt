package com.lanretix.smartpass.push

import android.app.Application
import android.app.PendingIntent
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
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Shows Repro push notifications on the channel from PushChannel.PopinfoNew.
 */
class ReproPushHandler @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val pushHistoryManager: PushHistoryManager,
    private val reproManager: ReproManager,
) {

    /**
     * SupervisorJob keeps one failed notification job from cancelling the others, and IO suits the
     * network image fetch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Returns null instead of throwing when the load fails or the result is not a BitmapDrawable.
     * Errors are only logged.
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

    private suspend fun showNotification(
        imageUrl: String?,
        title: String?,
        text: String?,
        contentIntent: PendingIntent,
        notificationId: Int,
    ) {
        // A null URL or a failed download still posts the notification, just without a picture.
        val bitmap = imageUrl?.let { downloadBitmap(it) }
        val builder = NotificationCompat.Builder(application, PushChannel.PopinfoNew.getChanelId())
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(application, R.color.ic_stat_notify))
            .setContentIntent(contentIntent)

        if (bitmap != null) {
            builder.setStyle(
                NotificationCompat.BigPictureStyle().bigPicture(
                    bitmap
                )
            )
        }

        val notification = builder.build()
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(application)
        // Posting again with the same notificationId replaces the earlier notification.
        notificationManager.notify(notificationId, notification)
    }

}
