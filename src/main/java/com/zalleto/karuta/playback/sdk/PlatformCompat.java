package com.zalleto.karuta.playback.sdk;

import android.app.Notification;
import android.net.ssl.SSLSockets;
import android.os.Trace;
import android.view.Window;

import com.zalleto.karuta.player.service.PlaybackService;

import javax.net.ssl.SSLSocket;

/**
 * Each call here exists only from API 29 on; callers must check the SDK level first.
 */
public final class PlatformCompat {
    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    public static void enableSessionTickets(SSLSocket sSLSocket) {
        SSLSockets.setUseSessionTickets(sSLSocket, true);
    }

    public static void setTraceCounter(long j, String str) {
        // Trace.setCounter takes the name first, then the value.
        Trace.setCounter(str, j);
    }

    public static void startForegroundCompat(PlaybackService playbackService, int i, Notification notification) {
        // The value 2 is the media-playback foreground service type.
        playbackService.startForeground(i, notification, 2);
    }
}
