/*
 * Trampoline activity opened from a notification tap that routes to a URL and then closes. In
 * onCreate, intents flagged "pushFlg" with a url, a pushType and a title send Firebase and click
 * analytics, then open the URL, record push history and finish. If any of those values is empty it
 * returns early, and onResume runs instead. In onResume, intents carrying a "repro" payload are
 * reported to Repro, then open the URL and record history the same way. onResume finishes every
 * time. openUrl picks the target: Main, an external browser, or a smps-app webview URI wrapping
 * http(s) links.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanretix.android.smartpass.Main;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.push.OpoNotificationService;
import com.lanretix.pass.launcher.integration.app.AppRepository;
import com.lanretix.pass.launcher.integration.app.analytics.AnalyticsComponent;
import com.lanretix.pass.launcher.integration.app.analytics.firebase.FirebaseAnalyticsEventComponent;
import com.lanretix.smartpass.core.model.PushType;
import com.lanretix.smartpass.push.PushHistoryManager;

import io.repro.android.Repro;

import java.util.Iterator;
import java.util.Objects;

public class ShowUrlActivity extends BaseActivity {
    public static final class Holder {
        public static final class EmptyHolder {
        }

        public EmptyHolder analytics;
    }

    public final Holder holder = new Holder();

    /**
     * This field is not assigned in this class; it must be set before recordPushHistory finds a
     * push type, because that path calls record on it.
     */
    public PushHistoryManager pushHistoryManager;

    public ShowUrlActivity() {
        holder.analytics = new Holder.EmptyHolder();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The app configuration is reapplied on each configuration change, just as it is at the
        // start of onCreate.
        AppRepository.Companion.onConfigurationChanged(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppRepository.Companion.onConfigurationChanged(this);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Only intents with pushFlg set to true take this path; all others fall through to
            // onResume.
            if (bundle != null && bundle.getBoolean("pushFlg", false)) {
                final String url = bundle.getString("url");
                final String pushTypeName = bundle.getString("pushType");
                final String pushMessage = bundle.getString("title");

                // With any of the three values empty, the method returns without finishing;
                // onResume then runs and, unless a "repro" extra exists, only finishes.
                if (TextUtils.isEmpty(url)
                        || TextUtils.isEmpty(pushTypeName)
                        || TextUtils.isEmpty(pushMessage)) {
                    return;
                }

                // プッシュ開封イベント、プッシュカスタムイベントの送信
                holder.analytics.getClass();
                FirebaseAnalyticsEventComponent.NotificationType notificationType = FirebaseAnalyticsEventComponent.NotificationType.NaviTime;
                // The type defaults to NaviTime and becomes Weather only when pushType equals the
                // Weather channel id exactly.
                if (pushTypeName.equals(com.lanretix.pass.launcher.integration.push.PushType.Weather.getChanelId())) {
                    notificationType = FirebaseAnalyticsEventComponent.NotificationType.Weather;
                }
                // For a title of "Rain later", the content parameter becomes "text=Rain later".
                String paramContent = "text=" + pushMessage;
                AnalyticsUtility.ClickEventLogger.EventOptions options = new AnalyticsUtility.ClickEventLogger.EventOptions(0);
                AnalyticsUtility.ClickEventLogger.sendClickNoContentId(ShowUrlActivity.this, "プッシュ開封", "プッシュ開封", paramContent, AnalyticsUtility.DIMENSION_TYPE.NONE, notificationType.getText(), options);
                AnalyticsComponent
                        .getInstance(this)
                        .getFirebaseEvent()
                        .getPush()
                        .onNotificationOpenCustom(pushMessage, null, notificationType);

                openUrl(this, url);

                recordPushHistory(bundle);

                // Calling finish inside onCreate makes Android skip onResume, so this path never
                // reaches the Repro handling.
                finish();
            }
        }
    }

    /**
     * Resolves the "pushHistoryType" extra, which may arrive as an Integer, as the launcher's
     * PushHistoryManager.PushType (converted with getNewType), or as the core PushType. An Integer
     * picks the first entry whose getValue equals it. If no entry matches, or the extra has
     * another type or is absent, pushType stays null and nothing is recorded.
     */
    public final void recordPushHistory(final Bundle bundle) {
        // プッシュ配信履歴を記録します
        final String uuid = bundle.getString("pushHistoryId");
        // bundle.get is used instead of a typed getter because the stored value's type varies by
        // sender.
        final Object typeInt = bundle.get("pushHistoryType");
        PushType pushType = null;
        if (typeInt instanceof Integer) {
            PushType.Companion companion = PushType.Companion;
            final int intValue = (Integer) typeInt;
            companion.getClass();
            pushType = null;
            Iterator<PushType> it = PushType.getEntries().iterator();
            while (it.hasNext()) {
                PushType next = it.next();
                if (next.getValue() == intValue) {
                    pushType = next;
                    break;
                }
            }
        } else if (typeInt instanceof com.lanretix.pass.launcher.push.PushHistoryManager.PushType) {
            pushType = ((com.lanretix.pass.launcher.push.PushHistoryManager.PushType) typeInt).getNewType();
        } else if (typeInt instanceof PushType) {
            pushType = (PushType) typeInt;
        } else {
            pushType = null;
        }
        if (pushType != null) {
            pushHistoryManager.record(uuid, pushType);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        Bundle extras = getIntent().getExtras();
        // Notifications sent through Repro carry a "repro" extra; its payload is reported as
        // opened, then the same URL routing and history recording follow.
        if (extras != null && extras.containsKey("repro")) {
            String reproPayload = extras.getString("repro");
            Repro.trackNotificationOpened(reproPayload);

            // OpenUrl
            final String url = extras.getString("url");
            openUrl(this, url);

            // Recording the push notification history
            recordPushHistory(extras);
        }

        // Finishing on every resume keeps this activity from ever staying on screen, whether or
        // not a URL was opened.
        finish();
    }

    public static void openUrl(final Context context, final String url) {
        Intent intent;

        if (TextUtils.isEmpty(url)) {
            // 無指定の場合はMAINのみ起動
            intent = new Intent(context, Main.class);
        } else if (OpoNotificationService.isExternalUrl(url)) {
            // 外部リンクだった場合は直接ブラウザーを起動する
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("smps-app")) {
            // アプリのスキーマだった場合はメイン起動
            intent = new Intent(context, Main.class);
            intent.setData(Uri.parse(url));
            intent.putExtra("extra_is_push", true);
        } else {
            // それ以外はメインで色々処理させる
            String scheme = Uri.parse(url).getScheme();
            // The scheme comparison is exact, so an uppercase "HTTP" falls to the else branch and
            // the URL is dropped.
            if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("smps-app").authority("webview").appendQueryParameter("url", url).appendQueryParameter("tab", "0");
                Uri uri = builder.build();
                intent = new Intent(context, Main.class);
                intent.setData(uri);
                intent.putExtra("extra_is_push", true);
            } else {
                intent = new Intent(context, Main.class);
            }
        }

        intent.putExtra("extra_is_resume", true);
        // NEW_TASK is needed because the caller may pass a non-Activity context; CLEAR_TOP reuses
        // a running Main and removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Objects.toString(intent.getComponent());
        context.startActivity(intent);
    }

    @Override
    public final void startActivity(final Intent intent, final Bundle options) {

        super.startActivity(intent, options);
        // Each launch started from this activity runs without a transition animation.
        overridePendingTransition(0, 0);
    }
}
