/*
 * Runs one remote operation request on the IntentService worker thread and reports its outcome. On
 * Android 8 and later, onCreate creates a low-importance notification channel and puts the service
 * in the foreground before any intent is handled. For each non-null intent, onHandleIntent passes
 * the intent and its operation history id to the subclass's handle, logs any exception it throws,
 * and then releases the receiver's wake lock. Subclasses call postResult from handle; it
 * serialises the result to XML, posts it to the configured operation result URL, and returns the
 * answer body, or null on failure.
 */
package com.lanretix.remotellmodule.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.lanretix.remotellmodule.RLLConfigManager;
import com.lanretix.remotellmodule.RLLLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the services RLLSmsPushReceiver starts for a request of the remote lock/locate server:
 * each runs its request on a worker thread, in the foreground from Android 8 on (the receiver
 * starts it with startForegroundService), releases the receiver's wake lock when done, and posts
 * its result to the server's operation result URL.
 */
public abstract class RLLServiceBase extends IntentService {

    public static final String EXTRA_OPERATION_HISTORY_ID = "RLL_OPERATION_HISTORY_ID";
    public static final String EXTRA_PIN_CODE = "RLL_PIN_CODE";

    private static final String CHANNEL_ID = "rll_remote_operation";
    /**
     * The id passed to startForeground, which rejects 0, so it must stay non-zero.
     */
    private static final int NOTIFICATION_ID = 0x524C4C;

    protected RLLServiceBase(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A notification needs a channel from Android 8 on. Creating a channel again with the same
        // id on a later start does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Remote operation",
                    NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_lock_lock)
                    .setContentTitle("Remote operation")
                    .build();
            // startForeground must follow a startForegroundService call within a short time or the
            // system stops the app. Calling it in onCreate does this before the queued intent is
            // handled.
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        // A null intent carries no operation and no wake lock to release, so it is skipped without
        // calling completeWakefulIntent.
        if (intent == null) {
            return;
        }
        try {
            handle(intent, intent.getStringExtra(EXTRA_OPERATION_HISTORY_ID));
        } catch (Exception e) {
            // Exceptions from handle are logged and not rethrown. The worker then goes on to the
            // next queued intent, and no result is posted for the failed one.
            RLLLog.error(getClass().getSimpleName(), "operation failed", e);
        } finally {
            // This sits in finally so the wake lock is released whether handle returns or throws.
            // For an intent not started by startWakefulService, completeWakefulIntent just returns
            // false.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /** Runs the request on the worker thread. */
    protected abstract void handle(Intent intent, String operationHistoryId);

    /** Posts result's XML to the server; returns the answer, or null when the post failed. */
    protected String postResult(RLLResultBase result) {
        String doc = result.buildRequestXml();
        String url = RLLConfigManager.getInstance(this).getOperationResultUrl();
        RLLLog.b(getClass().getSimpleName(), "Post to " + url + "\n" + doc);
        HttpURLConnection conn = null;
        try {
            // Encoding first gives the exact byte count that fixed-length streaming needs. For
            // example, a document holding one "é" counts 1 character but 2 UTF-8 bytes.
            byte[] body = doc.getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            conn.setRequestProperty("Content-Type", "application/xml; charset=utf8");
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            // getResponseCode sends the request and reads the status. A status of 400 or more
            // makes getInputStream below throw, so postResult returns null.
            RLLLog.c(getClass().getSimpleName(), "responseCode = " + conn.getResponseCode());
            StringBuilder response = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine drops the line breaks, so a multi-line answer comes back joined into one
            // line.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } catch (Exception e) {
            RLLLog.b(getClass().getSimpleName(), "Failure", e);
            return null;
        } finally {
            // This runs in finally so the connection is released even when writing or reading
            // threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
