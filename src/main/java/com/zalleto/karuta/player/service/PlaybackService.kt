/*
 * A media browser service that owns one MediaSessionCompat and exposes it through the companion's
 * mediaSession. onCreate builds the session, hands it and the injected player to a
 * PlaybackSessionController, and points the notification manager's media controller at the session
 * token. onDestroy undoes these steps and releases the session. onGetRoot admits a client only
 * after a package, UID and signature check that is cached per package, and even then returns only
 * an empty root. onLoadChildren sends null for every parent.
 */
package com.zalleto.karuta.player.service

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.MediaBrowserServiceCompat
import com.zalleto.karuta.playback.sdk.CallerPackageInfo
import com.zalleto.karuta.playback.sdk.KarutaLogger
import com.zalleto.karuta.playback.sdk.PlaybackControllerFactory
import com.zalleto.karuta.playback.sdk.PlaybackNotificationManager
import com.zalleto.karuta.playback.sdk.PlaybackServiceHolder
import com.zalleto.karuta.playback.sdk.PlaybackSessionController
import com.zalleto.karuta.playback.sdk.PlaybackController
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PlaybackService : MediaBrowserServiceCompat(), KoinComponent {

    /**
     * Built on first use of sessionState, with PlaybackControllerFactory(this) as the initializer.
     */
    val notificationManager: Lazy<PlaybackNotificationManager> = lazy(PlaybackControllerFactory(this))

    private val sessionState: PlaybackNotificationManager
        get() = notificationManager.value

    /**
     * Koin resolves the player under the SERVICE_PLAYER qualifier the first time value is read.
     * Synchronized laziness yields a single instance even across threads.
     */
    val player: Lazy<PlaybackController> = inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("SERVICE_PLAYER"),
    )

    val logger: Lazy<KarutaLogger> = inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    /**
     * Null until onCreate runs. onGetRoot refuses every client while it is unset.
     */
    private var controller: PlaybackSessionController? = null

    /**
     * Serializes the foreground changes of the notification manager.
     */
    val lock = Any()

    /**
     * Set while the service runs in the foreground with its media notification.
     */
    var inForeground = false

    /**
     * Set as the notification manager's service holder in onCreate.
     */
    private val sessionCallback = PlaybackServiceHolder(this)

    override fun onCreate() {
        super.onCreate()

        // Tapping the session UI opens the app's launch activity. If the package has no launch
        // intent, the session activity stays null.
        val sessionActivity = packageManager?.getLaunchIntentForPackage(packageName)?.let {
            PendingIntent.getActivity(
                /* context = */ this,
                /* requestCode = */
                0,
                /* intent = */
                it,
                /* flags = */
                PendingIntent.FLAG_IMMUTABLE,
            )
        }

        val session = MediaSessionCompat(this, "PlaybackService", null, null).apply {
            setSessionActivity(sessionActivity)
        }

        // MediaBrowserServiceCompat accepts a session token only once per instance and throws if
        // it is set again.
        sessionToken = session.sessionToken

        // get() resolves the third constructor argument from Koin. The player is attached after
        // construction.
        controller = PlaybackSessionController(
            this,
            session,
            get(),
            logger.value,
        ).also {
            it.player = player.value
        }

        session.isActive = true
        mediaSession = session

        // Move the notification's media controller over to the current session token
        val token = mediaSession?.sessionToken
        sessionState.sessionToken = token
        // The callback is removed from any earlier controller before the new one registers it, so
        // only the controller for the current token reports to it.
        sessionState.mediaController?.unregisterCallback(sessionState.controllerCallback)
        if (token != null) {
            sessionState.mediaController = MediaControllerCompat(sessionState.context, token).also {
                it.registerCallback(sessionState.controllerCallback)
            }
        }

        sessionState.serviceHolder = sessionCallback

        logger.value.logInfo(PlaybackService::class.java.simpleName, "Created")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the player and detaching it from the controller means playback does not outlive
        // the service.
        player.value.stop()

        controller?.player = null

        sessionState.sessionToken = null
        // Only the callback is removed here. The mediaController field keeps its old value until a
        // later onCreate replaces it.
        sessionState.mediaController?.unregisterCallback(sessionState.controllerCallback)

        // The session is deactivated and released, and the shared reference is cleared, so no code
        // reaches a released session through the companion.
        mediaSession?.isActive = false
        mediaSession?.release()
        mediaSession = null

        logger.value.logInfo(PlaybackService::class.java.simpleName, "Destroyed")
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?,
    ): BrowserRoot? {
        // Before onCreate sets the controller, every client is refused.
        val controllers = controller ?: return null

        val validator = controllers.playerDetailLazy

        // The result is cached per package and only recomputed when the caller's UID changes
        val (cachedUid, cachedResult) = validator.callerChecks[clientPackageName] ?: Pair(0, false)
        var callerValid = cachedResult

        if (cachedUid != clientUid) {
            val pm = validator.packageManager
            // API 28 (P) added signingInfo with GET_SIGNING_CERTIFICATES, while older releases use
            // GET_SIGNATURES. For an unknown package, getPackageInfo throws NameNotFoundException
            // out of onGetRoot.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageInfo(
                    clientPackageName,
                    PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_PERMISSIONS,
                )
            } else {
                pm.getPackageInfo(
                    clientPackageName,
                    PackageManager.GET_SIGNATURES or PackageManager.GET_PERMISSIONS,
                )
            }

            val callerInfo = if (packageInfo == null) {
                null
            } else {
                val appName = packageInfo.applicationInfo?.loadLabel(pm)?.toString() ?: ""
                val uid = packageInfo.applicationInfo?.uid ?: 0
                val signers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.signingInfo?.apkContentsSigners
                } else {
                    packageInfo.signatures
                }
                // A signature is derived only when exactly one signer is reported. With zero or
                // several signers it stays null.
                val signature = if (signers != null && signers.size == 1) {
                    validator.getSignature(signers[0].toByteArray())
                } else {
                    null
                }
                val requestedPermissions = packageInfo.requestedPermissions
                val permissionFlags = packageInfo.requestedPermissionsFlags ?: IntArray(0)
                val grantedPermissions = LinkedHashSet<String>()
                // The flags array is parallel to requestedPermissions. A permission counts as
                // granted only when its REQUESTED_PERMISSION_GRANTED bit is set.
                requestedPermissions?.forEachIndexed { index, permission ->
                    if (permissionFlags[index] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0) {
                        grantedPermissions.add(permission)
                    }
                }
                CallerPackageInfo(appName, clientPackageName, uid, signature, grantedPermissions.toSet())
            }

            if (callerInfo == null) {
                throw IllegalStateException("Caller wasn't found in the system?")
            }
            // A package whose UID differs from the binder caller's UID causes an exception rather
            // than a null root.
            if (callerInfo.uid != clientUid) {
                throw IllegalStateException("Caller's package UID doesn't match caller's actual UID?")
            }

            val callerSignature = callerInfo.signature
            val knownSignature = validator.knownCallers[clientPackageName]?.signatures
                ?.firstOrNull { it.signature == callerSignature }

            // Any one condition admits the caller: it is this app's own UID, its signature matches
            // a known signature for that package, it is the system UID, it carries the platform
            // signature, it holds MEDIA_CONTENT_CONTROL, or it is an enabled notification
            // listener.
            callerValid = clientUid == Process.myUid() ||
                knownSignature != null ||
                clientUid == Process.SYSTEM_UID ||
                callerSignature == validator.platformSignature ||
                callerInfo.permissions.contains("android.permission.MEDIA_CONTENT_CONTROL") ||
                NotificationManagerCompat.getEnabledListenerPackages(validator.context)
                    .contains(callerInfo.packageName)

            // The result is stored together with the UID that was checked, so the same package
            // under a different UID is checked again.
            validator.callerChecks[clientPackageName] = Pair(clientUid, callerValid)
        }

        return when {
            // Accepted callers get a root whose id is the EMPTY constant and carries no extras. A
            // null result refuses the connection.
            callerValid -> return BrowserRoot(UNAVAILABLE_ROOT, null)

            else -> null
        }
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
    ) {
        // Both branches send null, so every parent id gets a null result whether or not a
        // controller exists.
        controller?.also {
            result.sendResult(null)
        } ?: run {
            result.sendResult(null)
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Playback stops when the user removes the app's task.
        player.value.stop()
        logger.value.logInfo(PlaybackService::class.java.simpleName, "Task removed")
    }

    companion object {

        /**
         * Shared across service instances. It is set in onCreate and cleared in onDestroy.
         */
        var mediaSession: MediaSessionCompat? = null

        private const val UNAVAILABLE_ROOT = "EMPTY"
    }
}
