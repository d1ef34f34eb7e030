/*
 * Helpers for Android Data Saver. They open the system data-usage settings screen, post a
 * notification that leads to that screen, and tell whether Data Saver restricts this app while the
 * device is off Wi-Fi. The launch helpers name the settings app's data usage activity explicitly
 * and fall back to the general settings screen when that activity is not found.
 * isUsingDataSaverNotUsingWiFi combines the restrict-background status with a Wi-Fi check from
 * NetworkUtil.
 */
package com.lanretix.market.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.lanretix.market.openlib.R;

/**
 * データセーバ関連のユーティリティ
 */
public class DataSaverUtil
{

    //--------------------------------------------------
    // private フィールド宣言
    //--------------------------------------------------
    /**
     * 設定アプリパッケージ名
     */
    private static final String SETTING_APP_PACKAGE = "com.android.settings";

    /**
     * データ使用量設定アプリクラス名
     */
    private static final String DATA_USAGE_SETTING_CLASS = "com.android.settings.Settings$DataUsageSummaryActivity";

    /**
     * Request code passed to startActivityForResult, so the caller's onActivityResult can
     * recognise the returned result by it.
     */
    public static final int REQUEST_INTENT_ID = 2190;

    //--------------------------------------------------
    // public メソッド
    //--------------------------------------------------

    public static Intent createSettingIntent(Context context)
    {
        // Explicit intent to the data usage activity. FLAG_ACTIVITY_NEW_TASK allows starting it
        // from a context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(SETTING_APP_PACKAGE, DATA_USAGE_SETTING_CLASS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * データセーバ設定を行うintentを出す
     * @param context コンテキスト
     */
    public static void launchDataUsageActivity(Context context)
    {
        Intent intent = createSettingIntent(context);

        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException anfe)
        {
            // データ使用量画面が無い場合は設定画面を開く
            Intent settingIntent = new Intent();
            // Falls back to the general settings screen, again with NEW_TASK so a context that is
            // not an Activity can start it.
            settingIntent.setAction(Settings.ACTION_SETTINGS);
            settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingIntent);
        }
    }
    /**
     * データセーバ設定を行うintentをActivityForResultで出す
     * @param activity アクティビティ
     */
    public static void launchDataUsageActivityForResult(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(SETTING_APP_PACKAGE, DATA_USAGE_SETTING_CLASS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try
        {
            // setFlags replaces the whole flag set, so only PREVIOUS_IS_TOP is in effect when the
            // activity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            activity.startActivityForResult(intent, REQUEST_INTENT_ID);
        }
        catch (ActivityNotFoundException anfe)
        {
            // データ使用量画面が無い場合は設定画面を開く
            Intent settingIntent = new Intent();
            // The fallback uses plain startActivity, so no result carrying REQUEST_INTENT_ID comes
            // back when the data usage screen is missing.
            settingIntent.setAction(Settings.ACTION_SETTINGS);
            activity.startActivity(settingIntent);
        }
    }

    /**
     * データセーバ有効時
     *
     * @param context
     */
    public static void notifyDataSaverEnable(Context context) {

        // Returns without notifying on SDK levels below Android 10 (Q).
        if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT) {
            return;
        }

        Notification notification = createNotification(context);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final int NOTIFICATION_ID = 1758843216;
        // The same ID is used for cancel and notify, so at most one copy of this notification is
        // shown.
        manager.cancel(NOTIFICATION_ID);
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 通知領域に表示するための通知を生成する。
     * @param context コンテキスト
     */
    private static android.app.Notification createNotification(Context context)
    {
        String text = context.getString(R.string.notification_data_saver_enable);
        int iconId = R.drawable.openlib_icon;
        // Wraps the same intent that createSettingIntent builds, so tapping the notification opens
        // the data usage screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0, DataSaverUtil.createSettingIntent(context),PendingIntent.FLAG_MUTABLE);
        Notification notification = new Notification();
        // Auto-cancel is set on this base Notification, which is then handed to the builder
        // wrapper.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Big-text style with no title, so the whole message shows when the notification is
        // expanded.
        NotificationCompat.BigTextStyle builder = new NotificationCompat.BigTextStyle();
        builder.setBigContentTitle(null);
        builder.bigText(text);

        return NotificationBuilderUtilWrapper.createNotificationInfo(context, null, text, pendingIntent,
                notification, iconId, builder);
    }

    /**
     * 使用しているネットワーク通信の状態チェック
     *
     * @return データセーバー設定有効&WiFi通信ではない場合は true
     * @param context
     */
    public static boolean isUsingDataSaverNotUsingWiFi(Context context) {
        // Returns true only when Data Saver restricts this app and NetworkUtil reports no Wi-Fi.
        // Example: Data Saver on over mobile data gives true, and Data Saver on over Wi-Fi gives
        // false.
        if (isUsingDataSaver(context)) {
            KLog.d("datasaver" , "isUsingDataSaver");

            // ネットワーク接続状態チェック
            NetworkUtil networkUtil = new NetworkUtil();
            if (!networkUtil.checkNetWorkType(context, ConnectivityManager.TYPE_WIFI)) {
                KLog.d("datasaver" , "TYPE_MOBILE");
                return true;
            }
        }
        return false;
    }

    /**
     * データセーバが有効か調べる。
     *
     * @return
     * @param context
     */
    private static boolean isUsingDataSaver(Context context) {

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        // SDK が 24 未満の場合と、24 以上でも「データセーバーの機能が、Off」
        // あるいは、「データセーバーの機能がOn かつ、このアプリに通信制限しないように指定された」
        // 場合を考慮する。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Only ENABLED counts as Data Saver in use. DISABLED and WHITELISTED (this app exempt)
            // both give false, as does any SDK below 24, where this status call is unavailable.
            switch (conn.getRestrictBackgroundStatus()) {
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED:
                    KLog.d("DataSaver", "RESTRICT_BACKGROUND_STATUS_DISABLED");
                    break;
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED:
                    KLog.d("DataSaver", "RESTRICT_BACKGROUND_STATUS_ENABLED");
                    return true;
                case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED:
                    KLog.d("DataSaver", "RESTRICT_BACKGROUND_STATUS_WHITELISTED");
                    break;
            }
        } else {
            return false;
        }
        return false;
    }
}
