/*
 * Static wrappers over Android platform calls for navigation-bar contrast, TLS session tickets,
 * trace counters and starting a foreground service.
 */
package com.zalleto.karuta.playback.sdk;

import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.net.ssl.SSLSockets;
import android.os.Trace;
import android.view.Window;

import com.zalleto.karuta.player.service.PlaybackService;

import javax.net.ssl.SSLSocket;

public final class PlatformCompat {
    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static void setTraceCounter(long value, String name) {
        // The argument order is the reverse of Trace.setCounter, which takes the counter name
        // first.
        Trace.setCounter(name, value);
    }

    public static void startForegroundCompat(PlaybackService playbackService, int id, Notification notification) {
        // Declares the foreground service type as media playback.
        playbackService.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
