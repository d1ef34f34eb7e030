/*
 * Turns media notification broadcasts into transport commands on the playback service's current
 * media session. A broadcast is ignored if there is no session, controller, transport controls or
 * action, or if its action matches none of the five play, pause, skip and stop commands.
 */
package com.zalleto.karuta.playback.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalleto.karuta.player.service.PlaybackService
import org.koin.core.component.KoinComponent

class MediaNotificationReceiver : BroadcastReceiver(), KoinComponent {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The session is read from a static field on every broadcast, so each command reaches
        // whichever session is current.
        val mediaSession = PlaybackService.mediaSession ?: return
        val controller = mediaSession.controller ?: return
        val transportControls = controller.transportControls ?: return
        val action = intent?.action ?: return
        when (action) {
            "com.zalleto.karuta.player.command.ACTION_PAUSE" -> {
                transportControls.pause()
            }

            "com.zalleto.karuta.player.command.ACTION_PLAY" -> {
                transportControls.play()
            }

            "com.zalleto.karuta.player.command.ACTION_NEXT" -> {
                transportControls.skipToNext()
            }

            "com.zalleto.karuta.player.command.ACTION_PREV" -> {
                transportControls.skipToPrevious()
            }

            "com.zalleto.karuta.player.command.ACTION_STOP" -> {
                transportControls.stop()
            }
        }
    }
}
