/*
 * Builds and posts the media playback notification from the current MediaControllerCompat state
 * and metadata, and moves the attached playback service into or out of the foreground to match.
 * updateNotification does nothing until mediaController is set. It then either posts a
 * notification with play, pause and next actions, or, for an inactive state, cancels it and stops
 * the service. isForeground records whether a notification is posted and decides whether the media
 * session is released on cancel. Icons, titles and ids come from the MediaItemInfo provider, and
 * ad playback reported by PlayerManagerHolder narrows the actions.
 */
package com.zalleto.karuta.playback.sdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import com.zalleto.karuta.player.service.PlaybackService

class PlaybackNotificationManager(
    val context: Context,
    val logger: KarutaLogger,
    val notificationUIProvider: MediaItemInfo,
    val playbackActionProvider: PlayerManagerHolder,
) {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * While null, posting or cancelling changes only the notification and leaves the service
     * untouched.
     */
    var serviceHolder: PlaybackServiceHolder? = null
    /**
     * True after this manager posted a notification and false after it cancelled one; the cancel
     * path reads it to decide whether to tear down the session.
     */
    var isForeground = false
    /**
     * Passed to MediaStyle so the system media controls attach to this session; cleared when the
     * session is released.
     */
    var sessionToken: MediaSessionCompat.Token? = null
    var mediaController: MediaControllerCompat? = null
    /**
     * Unregistered from mediaController when the cancel path releases the session.
     */
    val controllerCallback: MediaControllerCallback2 = MediaControllerCallback2(this)


    fun updateNotification() {
        // Without a controller, a playback state or metadata there is nothing to show, so the
        // current notification is left as it is.
        val mediaController = mediaController ?: return
        val state = mediaController.playbackState ?: return
        val description = mediaController.metadata ?: return

        // Channels exist from API 26; the channel keyed by getMediaId is created on the first call
        // and found by the lookup on later calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(notificationUIProvider.getMediaId()) == null)
                NotificationChannel(
                    notificationUIProvider.getMediaId(),
                    notificationUIProvider.getDescription(),
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    setShowBadge(false)
                    lockscreenVisibility = NotificationCompat.VISIBILITY_PRIVATE
                }.also {
                    notificationManager.createNotificationChannel(it)
                }
        }
        // NONE, STOPPED and ERROR count as inactive; any other state, including PAUSED or
        // BUFFERING, keeps the notification posted.
        val isActive = state.state != PlaybackStateCompat.STATE_NONE &&
            state.state != PlaybackStateCompat.STATE_STOPPED &&
            state.state != PlaybackStateCompat.STATE_ERROR
        val notification: Notification? = with(NotificationCompat.Builder(context,
            notificationUIProvider.getMediaId())) {
            // A null result from this block selects the cancel path below.
            if (!isActive) return@with null

            val stopIntent =
                MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                    PlaybackStateCompat.ACTION_STOP)

            // Compact view indexes refer to the actions added below: during an ad a single action
            // exists, so index 0 is shown; otherwise 0 and 1 show play or pause plus next.
            setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(sessionToken)
                .setShowActionsInCompactView(*if (playbackActionProvider.playerManager.player.value.isPlayingAd()) intArrayOf(
                    0) else intArrayOf(0, 1))
                .setShowCancelButton(!isActive)
                .setCancelButtonIntent(stopIntent))

            // Example: playing content gives [PAUSE, NEXT], paused content gives [PLAY, NEXT], and
            // an ad drops NEXT, leaving a single PAUSE or PLAY.
            val actions = if (playbackActionProvider.playerManager.player.value.isPlayingAd()) {
                when (state.state) {
                    PlaybackStateCompat.STATE_PLAYING -> listOf(
                        NotificationAction.PAUSE)
                    else -> listOf(NotificationAction.PLAY)
                }
            } else {
                when (state.state) {
                    PlaybackStateCompat.STATE_PLAYING -> listOf(
                        NotificationAction.PAUSE, NotificationAction.NEXT)
                    else -> listOf(NotificationAction.PLAY, NotificationAction.NEXT)
                }
            }

            // Each action takes an icon resource, a title and a broadcast PendingIntent, with the
            // icon and title taken from the provider getter the two when blocks pair with that
            // action.
            actions.forEach { action ->
                addAction(
                    NotificationCompat.Action(
                        when (action) {
                            NotificationAction.PLAY -> notificationUIProvider.getIndex()
                            NotificationAction.PAUSE -> notificationUIProvider.getTrackNumber()
                            NotificationAction.PREV -> notificationUIProvider.getPosition()
                            NotificationAction.NEXT -> notificationUIProvider.getDurationMs()
                            NotificationAction.STOP -> notificationUIProvider.getWidth()
                        },
                        when (action) {
                            NotificationAction.PLAY -> notificationUIProvider.getTitle()
                            NotificationAction.PAUSE -> notificationUIProvider.getUrl()
                            NotificationAction.PREV -> notificationUIProvider.getArtist()
                            NotificationAction.NEXT -> notificationUIProvider.getAlbumTitle()
                            NotificationAction.STOP -> notificationUIProvider.getSubtitle()
                        },
                        PendingIntent.getBroadcast(context, when (action) {
                            NotificationAction.PLAY -> 0
                            NotificationAction.PAUSE -> 0
                            NotificationAction.PREV -> 0
                            NotificationAction.NEXT -> 0
                            NotificationAction.STOP -> 0
                        },
                            Intent(when (action) {
                                NotificationAction.PLAY -> "com.zalleto.karuta.player.command.ACTION_PLAY"
                                NotificationAction.PAUSE -> "com.zalleto.karuta.player.command.ACTION_PAUSE"
                                NotificationAction.PREV -> "com.zalleto.karuta.player.command.ACTION_PREV"
                                NotificationAction.NEXT -> "com.zalleto.karuta.player.command.ACTION_NEXT"
                                NotificationAction.STOP -> "com.zalleto.karuta.player.command.ACTION_STOP"
                            }).setPackage(context.packageName),
                            PendingIntent.FLAG_IMMUTABLE)))
            }

            if (isActive) {
                setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            }
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setSmallIcon(notificationUIProvider.getTotal())
            // Album art from the metadata bundle is preferred; a read failure is logged and
            // treated as missing, and getArtwork supplies the fallback in either case.
            setLargeIcon(try {
                description.bundle.getParcelable<Bitmap>(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
            } catch (e: Exception) {
                Log.w(
                    "MediaMetadata",
                    "Failed to retrieve a key as Bitmap.", e
                )
                null
            } ?: notificationUIProvider.getArtwork())
            setShowWhen(false)
            setLocalOnly(true)
            setOngoing(isActive)
            setAutoCancel(false)
            // Tapping the notification opens the session's activity, if the session set one.
            setContentIntent(mediaController.sessionActivity)
            // Explicit display strings win; otherwise the text comes from the metadata's
            // MediaDescriptionCompat.
            setContentTitle((description.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
                ?: description.description.title)?.toString())
            setSubText((description.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                ?: description.description.subtitle)?.toString())
            setContentText((description.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION)
                ?: description.description.description)?.toString())
            // Dismissing the notification sends a media-button STOP to the session.
            setDeleteIntent(stopIntent)
            build()
        }
        if (notification == null) {
            // Cancels with the same id later used by notify, removing the notification posted
            // earlier.
            notificationManager.cancel(notificationUIProvider.getHeight())
            serviceHolder?.let { holder ->
                val releaseSession = isForeground
                holder.service.logger.value.logInfo("PlaybackService", "Notification cancelled")
                val service = holder.service
                // service.lock guards inForeground, which the posting path below also reads and
                // sets under the same lock.
                synchronized(service.lock) {
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    service.inForeground = false
                    service.logger.value.logInfo("PlaybackService", "Stop foreground")
                }
                // Clears the token and unregisters the controller callback before the shared
                // mediaSession is deactivated, released and set to null.
                if (releaseSession) {
                    val manager = holder.service.notificationManager.value
                    manager.sessionToken = null
                    manager.mediaController?.unregisterCallback(manager.controllerCallback)
                    PlaybackService.mediaSession?.let {
                        it.isActive = false
                        it.release()
                    }
                    PlaybackService.mediaSession = null
                }
                // The service is stopped on this path whether or not the session was released.
                holder.service.stopSelf()
            }
            isForeground = false
            return
        }

        // Posting again with the same id replaces the existing notification, so repeated state
        // changes update it in place.
        notificationManager.notify(notificationUIProvider.getHeight(), notification)
        serviceHolder?.let { holder ->
            val notificationId = notificationUIProvider.getHeight()
            holder.service.logger.value.logInfo("PlaybackService", "Notification posted")
            val service = holder.service
            synchronized(service.lock) {
                // service.inForeground ensures startForeground runs once per foreground period.
                if (isActive && !service.inForeground) {
                    // startForegroundService is issued before startForeground on the same service;
                    // from API 29 the media playback type is declared.
                    try {
                        ContextCompat.startForegroundService(service.applicationContext,
                            Intent(service.applicationContext, PlaybackService::class.java))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            service.startForeground(notificationId, notification,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                        } else {
                            service.startForeground(notificationId, notification)
                        }
                        service.inForeground = true
                        service.logger.value.logInfo("PlaybackService", "Start foreground")
                    } catch (e: Exception) {
                        service.logger.value.logError("PlaybackService",
                            "Failed to start foreground service", e)
                        service.player.value.stop()
                    }
                }
            }
        }
        // Set even without a service holder or after a failed promotion, since it tracks the
        // posted notification rather than the service.
        isForeground = true

    }

}
