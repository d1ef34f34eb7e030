/*
 * Handles taps on and dismissals of push notifications, which arrive as start commands to this
 * service. A select action turns the pushed URL into an activity intent and launches it. When a
 * URL is present it also logs an open event to two analytics sinks. It then marks the message
 * opened in push history and passes it to the notification handler with true. A delete action only
 * passes the message id to the handler with false. Both notificationHandler and pushHistory are
 * used without null checks, so they must be set before any start command is handled.
 */
package com.lanretix.pass.launcher.push;

import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.compose.ui.input.pointer.I;

import com.lanretix.android.smartpass.Main;
import com.lanretix.pass.launcher.application.SmapassApplication;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.integration.app.analytics.AnalyticsComponent;
import com.lanretix.pass.launcher.integration.app.analytics.firebase.FirebaseAnalyticsEventComponent;
import com.lanretix.smartpass.appscheme.HttpsScheme;
import com.lanretix.smartpass.core.model.PushType;
import com.lanretix.smartpass.core.model.PushMessage;
import com.lanretix.smartpass.push.PushHistoryManager;

import java.util.Objects;

public class OpoNotificationService extends BasePushService {

    public final ServiceState state = new ServiceState();

    public PushNotificationHandler notificationHandler;

    public PushHistoryManager pushHistory;

    /**
     * The state holder eagerly creates a single item whose type declares no members.
     */
    public static final class ServiceState {
        public ServiceStateItem item = new ServiceStateItem();

        public static final class ServiceStateItem {
        }
    }

    // True when the URL maps to an app scheme whose target is not the in-app WebView.
    public static boolean isExternalUrl(String url) {
        // The parser's result is checked for null, so a URL that matches no app scheme counts as
        // not external.
        HttpsScheme scheme = HttpsScheme.Companion.parse(Uri.parse(url));
        // Example: no matching scheme gives false, a WebView target gives false, and any other
        // target gives true.
        return (scheme == null || scheme.target == HttpsScheme.Target.WebView) ? false : true;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Objects.toString(intent);
        // A null intent carries no action to handle, so the service stops itself for this start id
        // and returns the not-sticky code instead of the base class result.
        if (intent == null) {
            stopSelf(startId);
            // START_NOT_STICKY
            return 2;
        }
        String action = intent.getAction();
        if ("com.lanretix.pass.launcher.push.OpoNotificationService.ACTION_SELECT_NOTIFICATION".equals(action)) {
            intent.getIntExtra("extra_notification_id", 0);
            final String pushUrl = intent.getStringExtra("extra_push_url");
            final String messageId = intent.getStringExtra("extra_message_id");
            final String pushContent = intent.getStringExtra("extra_push_content");
            // True when at least one of the app's activities is started; it is passed to the
            // launched activity as extra_is_resume.
            boolean isResume = ((SmapassApplication) getApplication()).getStartedActivityCount() > 0;
            // External links go to a viewer; app-scheme links and http(s) URLs open inside Main.
            Intent launchIntent = TextUtils.isEmpty(pushUrl) ? new Intent(this, Main.class) : isExternalUrl(pushUrl) ? new Intent("android.intent.action.VIEW", Uri.parse(pushUrl)) : pushUrl.startsWith("smps-app") ? new Intent(this, Main.class).setData(Uri.parse(pushUrl)).putExtra("extra_is_push", true) : TextUtils.equals(Uri.parse(pushUrl).getScheme(), "http") | TextUtils.equals(Uri.parse(pushUrl).getScheme(), "https") ? new Intent(this, Main.class).setData(new Uri.Builder().scheme("smps-app").authority("webview").appendQueryParameter("url", pushUrl).appendQueryParameter("tab", "0").build()).putExtra("extra_is_push", true) : new Intent(this, Main.class);
            launchIntent.putExtra("extra_is_resume", isResume);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            launchIntent.addFlags(335544320);
            Objects.toString(launchIntent.getComponent());
            // Starting an activity from a service context requires the new-task flag added above.
            startActivity(launchIntent);
            final FirebaseAnalyticsEventComponent.NotificationType notificationType = FirebaseAnalyticsEventComponent.NotificationType.OPO;
            // An empty but non-null URL still reaches the analytics calls, even though it launched
            // plain Main.
            if (pushUrl != null) {
                String label = I.d("text=", pushContent, "、url=", pushUrl);
                AnalyticsUtility.DIMENSION_TYPE dimension_type = AnalyticsUtility.DIMENSION_TYPE.NONE;
                AnalyticsUtility.ClickEventLogger.sendClickWithParams(this, "プッシュ開封", "プッシュ開封", label, dimension_type, notificationType.getText(), new AnalyticsUtility.ClickEventLogger.DefaultParamsProvider(0));
                AnalyticsComponent.getInstance(this).getFirebaseEvent().getPush().onNotificationOpenCustom(pushContent, Uri.parse(pushUrl), notificationType);
            }
            // This runs before the null check below, so history receives messageId even when the
            // extra is absent.
            pushHistory.markAsOpened(messageId, PushType.POP_INFO);
            if (messageId != null) {
                // The second argument is true for a selected notification and false on the delete
                // path.
                this.notificationHandler.handle(new PushMessage(messageId), true);
            }
        } else if ("com.lanretix.pass.launcher.push.OpoNotificationService.ACTION_DELETE_NOTIFICATION".equals(action)) {
            String messageId = intent.getStringExtra("extra_message_id");
            if (messageId != null) {
                this.notificationHandler.handle(new PushMessage(messageId), false);
            }
        }
        // Both handled actions and any unrecognised action fall through to the base class for the
        // return value.
        return super.onStartCommand(intent, flags, startId);
    }
}
