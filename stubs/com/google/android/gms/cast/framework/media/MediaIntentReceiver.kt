// Stand-in for Google Cast (play-services-cast-framework, not served): the notification action names.
package com.google.android.gms.cast.framework.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class MediaIntentReceiver : BroadcastReceiver() {
    /**
     * Ignores every action, unlike Cast, whose receiver acts on the current session's media, such
     * as toggling playback or stopping casting.
     */
    override fun onReceive(context: Context, intent: Intent) {}

    companion object {
        const val ACTION_REWIND = "com.google.android.gms.cast.framework.action.REWIND"
        const val ACTION_TOGGLE_PLAYBACK = "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK"
        const val ACTION_FORWARD = "com.google.android.gms.cast.framework.action.FORWARD"
        const val ACTION_STOP_CASTING = "com.google.android.gms.cast.framework.action.STOP_CASTING"
    }
}
