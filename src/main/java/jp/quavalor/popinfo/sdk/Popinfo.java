/*
 * Static entry point of the push SDK: it keeps state through PopinfoPrefs and hands background
 * work to AlarmScheduler2 as intent actions such as REGISTER, ADD_EVENT, SEND_EVENTS and
 * DAILY_ALARM. addEvent and sendEvents do nothing until a device ID is stored. checkStatus sends
 * an "_active" event and runs initializeSettings, which may wipe settings after an app version
 * change and show setup screens. Only when settings were already loaded does checkStatus go on to
 * checkDailyStatus, which activates the device, reports app updates, requests registration or
 * disables push.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;

import jp.quavalor.popinfo.sdk.fcm.FcmMessageHandler;

public final class Popinfo {
	public static String getSdkVersion() {
	    return String.format("%d.%d.%d.%d", 2, 4, 0, 0);
	}

    /**
     * デバイスに対して割り当てられたデバイスIDを取得する。
     * @param context Context
     */
    public static String getDeviceId(Context context) {
        return PopinfoPrefs.getDeviceId(context);
    }

    /**
     * FCM からのプッシュメッセージを処理する。
     * @param context Context
     * @param messages 受信したメッセージ
     */
    public static void handleRemoteMessage(Context context, RemoteMessage messages) {
        FcmMessageHandler.handle(context, messages);
    }

    /**
     * Push Token をアップデートし、サーバー通信を通して登録内容を更新する。
     * @param context Context
     * @param token Push Token
     */
    public static void updateToken(Context context, String token) {
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        // The token is saved before the check, so it is kept even when no registration is sent;
        // REGISTER goes out only when a device ID exists and isServerRegistered is false.
        PopinfoPrefs.setToken(context, token);

        // 既にデバイスIDを持っているなら、サーバーへの登録を送信
        if (getDeviceId(context) != null && !PopinfoPrefs.isServerRegistered(context)) {
            AlarmScheduler2.sendAction(context, "jp.quavalor.popinfo.sdk.intent.REGISTER");
        }
    }

    /**
     * カスタムイベントをサーバーに送信する
     * @param context Context
     * @param name イベント名
     * @param value イベント値
     */
	public static void addEvent(Context context, String name, String value) {
        // Without a device ID the event is dropped here.
        if (getDeviceId(context) == null) {
            return;
        }
		Intent intent = new Intent();
		intent.setAction("jp.quavalor.popinfo.sdk.intent.ADD_EVENT");
		intent.putExtra("name", name);
		intent.putExtra("value", value);
        // The name and value ride as extras on an ADD_EVENT intent that is dispatched directly
        // rather than by action name.
        AlarmScheduler2.dispatchIntent(context, intent);
	}
	
	/**
	 * プッシュ通知のON/OFF
     * @param context Context
     * @param enabled プッシュ通知の設定
     * @return 成功したか否か
     */
	public static boolean setPushEnabled(Context context, boolean enabled) {
		// Returns whatever PreferenceStore.putBoolean reports; any exception is logged and turns
		// into false.
		try {
			return PreferenceStore.putBoolean(context, "push_enabled", enabled);
		} catch (Exception e) {
			DebugLogger.log("sendPushEnabled" + e.getMessage());
		}
		return false;
	}

    static boolean isDebugMode(Context context) {
        return ConfigReader.getConfigFlag(context, "POPINFO_DEBUG");
    }

    /**
     * 未送信のイベントをサーバーに送信する。
     */
    public static void sendEvents(Context context) {
        if (getDeviceId(context) == null) {
            return;
        }
        AlarmScheduler2.sendAction(context, "jp.quavalor.popinfo.sdk.intent.SEND_EVENTS");
    }

	public static void initPush(Context context) {
        DebugLogger.log("initPush");
        // Below API level 8 nothing is stored or scheduled.
        if (Build.VERSION.SDK_INT < 8) return;
        
        // Order: mark initialized, set up the alarm, then request registration.
        PopinfoPrefs.setInitialized(context, true);
        
        AlarmScheduler.registerAlarm(context);
        
        AlarmScheduler2.sendAction(context, "jp.quavalor.popinfo.sdk.intent.REGISTER");
	}

	static void checkStatus(Context context) {
        DebugLogger.log("internalCheckStatus");
        // アプリ起動イベント送信
        EventSender.sendEvent(context, "_active", null);
        // 設定を読み込み済みかをチェック -> 実際の初期化処理
        if (initializeSettings(context)) {
            // initializeSettings returns the loaded flag read before defaults were applied, so on
            // a first run this call skips checkDailyStatus.
            checkDailyStatus(context);
        }
    }

	/**
     * 設定値の初期化
     */
    static boolean initializeSettings(Context context) {
        // app version をチェックし、アップデートされていたら設定値を破棄
        String stored =  PopinfoPrefs.getString(context, "popinfo_app_version_name");
        String current = AlarmScheduler2.getVersionName(context);
        // A null stored name on first run also differs, so the first call resets settings and
        // records the current version name.
        if (!current.equals(stored)) {
            // 強制再設定
            resetSettings(context);
            PopinfoPrefs.putString(context, "popinfo_app_version_name", current);
        }
        
        // Read before setDefaultValues so the return value tells whether settings existed before
        // this call.
        boolean loaded = PopinfoPrefs.isSettingsLoaded(context);
        if (loaded == false) {
            PreferenceManager.setDefaultValues(context, AlarmScheduler2.getResourceId(context, "popinfo_prefs", "xml"), false);
            // Screens are launched only from an Activity on a thread with a Looper; other contexts
            // just get the defaults.
            if (context instanceof Activity && Looper.myLooper() != null) {
                // 初期化されていないなら、設定画面を表示
                ActivityLauncher.launchActivity((Activity) context, 0);
            }
        }
        
        if (ConfigReader.getConfigFlag(context, "POPINFO_SHOW_SEGMENT_SETTINGS") && !PopinfoPrefs.isFlagSet(context, "popinfo_segment_initialized") && PopinfoPrefs.isRegistered(context)) {
        	// セグメント設定画面の表示指定があり、
        	// セグメント設定が行われていないなら、設定画面を表示
            if (context instanceof Activity && Looper.myLooper() != null) {
                ActivityLauncher.launchActivity((Activity) context, 3);
            }
        }
        return loaded;
    }

    /**
     * アプリのアップデートイベントの送信
     */
    public static void reportAppVersion(Context context) {
        // Sends "_update" only when the stored version code differs; if the package cannot be
        // found the code becomes 1 and the name stays empty. For example, stored 5 and current 6
        // stores 6 and sends one event, and a second call sends nothing.
        int lastVersion = PopinfoPrefs.getInt(context, "popinfo_evt_app_version");
        int currentVersion;
        String currentVersionName = "";
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
            currentVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion = 1;
        }
        if (currentVersion != lastVersion) {
            PopinfoPrefs.putInt(context, "popinfo_evt_app_version", currentVersion);
            EventSender.sendEvent(context, "_update", String.format("APP_VER=%d,APP_VER_NAME=%s,MANIFACTURER=%s,MODEL=%s,OS_VER=%s,OS_SDK_VER=%s,POPINFO_VER=%s", currentVersion, currentVersionName, android.os.Build.MANUFACTURER, android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, android.os.Build.VERSION.SDK_INT, 2400));
        }
    }

    /**
     * アプリでpopinfoが有効な状態になっているかをチェック
     */
    static void checkDailyStatus(Context context) {
        if (PopinfoPrefs.isPushAllowed(context)) {
            // プッシュ通知設定は有効になっているので...
            if (PopinfoPrefs.isRegistered(context)) {
                // デバイスIDが付与されているなら...
                // アクティベーション
                if (!PopinfoPrefs.isActivated(context)) {
                    PopinfoPrefs.activate(context);
                }

            	// Same version comparison as reportAppVersion, then a DAILY_ALARM action; both run
            	// only when PopinfoPrefs reports a daily check is due.
            	if (PopinfoPrefs.isDailyCheckNeeded(context)) {
                    int lastVersion = PopinfoPrefs.getInt(context, "popinfo_evt_app_version");
                    int currentVersion;
                    String currentVersionName = "";
                    try {
                        currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
                        currentVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        currentVersion = 1;
                    }
                    if (currentVersion != lastVersion) {
                        PopinfoPrefs.putInt(context, "popinfo_evt_app_version", currentVersion);
                        EventSender.sendEvent(context, "_update", String.format("APP_VER=%d,APP_VER_NAME=%s,MANIFACTURER=%s,MODEL=%s,OS_VER=%s,OS_SDK_VER=%s,POPINFO_VER=%s", currentVersion, currentVersionName, android.os.Build.MANUFACTURER, android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, android.os.Build.VERSION.SDK_INT, 2400));
                    }
                    AlarmScheduler2.sendAction(context, "jp.quavalor.popinfo.sdk.intent.DAILY_ALARM");
            	}
            } else {
                // デバイスIDが付与されていないなら、サーバーからデバイスIDを取得
            	AlarmScheduler2.sendAction(context, "jp.quavalor.popinfo.sdk.intent.REGISTER");
                // new Handler() binds to the calling thread's Looper, which is why one must exist;
                // without it REGISTER is still sent but nothing waits for the result.
                if (context instanceof Activity && Looper.myLooper() != null) {
                    // Polls once per second, starting 1 s from now, and stops rescheduling once 10
                    // s have passed, so about ten checks run; a successful check reruns
                    // initializeSettings to show any pending setup screens.
                    final long deadline = System.currentTimeMillis() + 10 * 1000;
                    // デバイスIDの付与を待つフラグチェック用
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PopinfoPrefs.isRegistered(context)) {
                                initializeSettings(context);
                            } else {
                                // チェック間隔が10秒以内
                                if (System.currentTimeMillis() < deadline) {
                                    // 1s間隔でチェック
                                    new Handler().postDelayed(this, 1000);
                                }
                            }
                        }
                    }, 1000);
                }
            }
        } else {
            // With push not allowed, AlarmScheduler2.disable is called instead of any
            // registration.
            AlarmScheduler2.disable(context);
        }
    }

	/*
	 * WebViewを開く
	 */
    public static boolean openWebView(Context context) {
        // Opens PopinfoWebView only for a registered device; returns false otherwise.
        if (PopinfoPrefs.isRegistered(context) == false) {
            return false;
        }
        context.startActivity(new Intent(context, PopinfoWebView.class));
        return true;
    }

    /*
     * 設定値のリセット
     */
    private static void resetSettings(Context context) {
        // Sets popinfo_agreement_push to 1 and clears the initialized flag only if that flag
        // exists; the token is cleared in every case.
        if (PopinfoPrefs.hasFlag(context, "popinfo_initialized")) {
            // 初期化フラグを落とす
            PopinfoPrefs.putInt(context, "popinfo_agreement_push", 1);
            PopinfoPrefs.removeFlag(context, "popinfo_initialized");
        }
        // Push Tokenをnullに設定
        PopinfoPrefs.setToken(context, null);

        // Called from initializeSettings on a version change, so the daily check runs there even
        // when checkStatus later skips it.
        checkDailyStatus(context);
    }

	/**
	 * メッセージテーブル用BaseColumnsを継承したフィールド
	 */
    final static class MessageColumns implements BaseColumns {
        /**
         * Provider登録用URIとMessageColumnを統合したContentURIを生成
         * 
         * @return ContentURI
         */
        static Uri getContentUri(Context context) {
            return Uri.parse("content://" + context.getPackageName() + ".popinfo/messages");
        }
    }

}
