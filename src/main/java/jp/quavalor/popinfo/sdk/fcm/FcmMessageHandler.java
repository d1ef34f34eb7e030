package jp.quavalor.popinfo.sdk.fcm;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.RemoteMessage;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import jp.quavalor.popinfo.sdk.PopinfoNotifier;
import jp.quavalor.popinfo.sdk.PopinfoService;

/**
 * Takes popinfo's push messages: a received FCM message is handed to PopinfoService, which shows
 * it. Its data holds "message" (the text) with "id" and optionally "icon".
 */
public final class FcmMessageHandler {

    private static final int JOB_ID = 1000;

    private FcmMessageHandler() {
    }

    /** Queues the message's data for PopinfoService; a message without data is dropped. */
    public static void handle(Context context, RemoteMessage message) {
        Map<String, String> data = message == null ? null : message.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        Intent intent = new Intent("jp.quavalor.popinfo.sdk.intent.FCM_MESSAGE_RECEIVED");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        JobIntentService.enqueueWork(context, PopinfoService.class, JOB_ID, intent);
    }

    /** Runs in PopinfoService: shows the message the intent carries. */
    public static void handleMessage(Context context, Intent intent) {
        String text = intent.getStringExtra("message");
        if (text == null) {
            return;
        }
        Intent notice = new Intent();
        notice.putExtra("id", intent.getStringExtra("id"));
        notice.putExtra("icon", intent.getStringExtra("icon"));
        notice.putExtra("message", Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        PopinfoNotifier.showNotification(context, notice);
    }
}
