/*
 * Shared helpers for the push SDK: server base URLs, the pref_push_manager preference file,
 * resolving and caching the service class named in the manifest, classifying push payloads,
 * seeding default notification settings and queuing work. Callbacks and public API methods call
 * parsePushType to classify a payload and getServiceClassName to find where to send it. They then
 * hand intents to enqueueIntentService or enqueueToClass, which both go through
 * PopinfoService.enqueueWork. serviceClassName is process-wide static state, filled lazily on the
 * first successful lookup.
 */
package jp.quavalor.smapass_push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import jp.quavalor.popinfo.sdk.PopinfoService;

/**
 * 内部クラスとしてSDKのロジックの補助クラス。
 */
public final class PushLibUtils {

    /**
     * The production URL, or, when the system property smartpass.api.base_url is set (the app's
     * setting that points every server at one local stand-in server), that URL.
     */
    static String baseUrl(String production) {
        // Read on every call, so setting the property changes later URLs without a restart.
        String override = System.getProperty("smartpass.api.base_url");
        if (override == null || override.isEmpty()) {
            return production;
        }
        // Adds a trailing slash when it is missing, so callers can append paths such as
        // matching/add/ directly.
        return override.endsWith("/") ? override : override + "/";
    }

    /**
     * Static cache of the resolved class name; it stays null while resolution fails, so lookups
     * retry on each call.
     */
    private static String serviceClassName;


    // Preference操作ユーティリティメソッド群。


    /**
     * pref_push_manager に保存されているbooleanを取得する。
     * @param context アプリケーションコンテキスト
     * @param prefKey 取得したい項目のキー
     * @param def     取得失敗時の値
     * @return 取得したいbooleanの値
     */
    public static boolean loadBoolean(Context context, String prefKey, boolean def) {
        SpDebugWrite.log("loadBoolean (" + prefKey + ")");
        // A null context returns false rather than def.
        if (context == null) {
            return false;
        }

        SharedPreferences pref = context.getSharedPreferences("pref_push_manager", Context.MODE_PRIVATE);
        return pref.getBoolean(prefKey, def);
    }

    /**
     * pref_push_manager に、指定されたbooleanを保存する。
     *
     * @param context      アプリケーションコンテキスト
     * @param prefKey      保存したい項目のキー
     * @param blnValue     保存したい内容の値
     */
    public static void saveBoolean(Context context, String prefKey, boolean blnValue) {
        SpDebugWrite.log("saveBoolean (" + prefKey + "=" + blnValue + ")");
        if (context == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("pref_push_manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(prefKey, blnValue);
        // commit writes synchronously and blocks until the preference file is stored.
        editor.commit();
    }

    /**
     * pref_push_manager の指定されたキーの設定を削除する。
     * @param context      アプリケーションコンテキスト
     * @param prefKey      削除したい項目のキー
     */
    public static void removePrefKey(Context context, String prefKey) {
        SpDebugWrite.log("removePrefKey (" + prefKey + ")");
        if (context == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("pref_push_manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.remove(prefKey);
        editor.commit();
    }

    /**
     * pref_push_manager に指定されたキーの設定があるかを取得する。
     * @param context      アプリケーションコンテキスト
     * @param prefKey      確認したい項目のキー
     */
    public static boolean containsPrefKey(Context context, String prefKey) {
        SpDebugWrite.log("containsPrefKey (" + prefKey + ")");
        if (context == null) {
            return false;
        }

        SharedPreferences pref = context.getSharedPreferences("pref_push_manager", Context.MODE_PRIVATE);
        return pref.contains(prefKey);
    }


    // ポップインサービスブリッジユーティリティメソッド群。


    static String resolveClassName(Context context, String className) {
        // context must be non-null; only className is checked.
        if (className == null) return null;

        // 指定されたクラス名が次の順序で実在する場合に有効とみなす
        String[] candidates = {
                context.getPackageName() + "." + className,  // jp.quavalor.popinfo.sdk.PopinfoService
                context.getPackageName() + className,        // xyz.abcPopinfoService
                className                                    // PopinfoService
        };

        for (int i = 0; i < candidates.length; i++) {
            try {
                // Class.forName loads the class; the first candidate that loads wins.
                Class.forName(candidates[i]);
                return candidates[i];
            } catch (ClassNotFoundException ignored) { }
        }
        Log.e("PushLibUtils", "Specified class name is not found: " + className);
        return null;
    }

    static String getServiceClassName(Context context) {
        // Reads the manifest entry SMAPASS_PUSH_SERVICE_CLASS only while nothing is cached; once a
        // name is found, later manifest values are not seen in this process.
        if (serviceClassName == null) {
            String src = SmapassMetaData.getMetaDataString(context, "SMAPASS_PUSH_SERVICE_CLASS");
            serviceClassName = resolveClassName(context, src);
        }
        return serviceClassName;
    }

    /* package */ static int parsePushType(Context context, String pushMsg) {
        if (pushMsg == null) {
            return -1;
        }

        String msg = pushMsg.replaceAll("\r", "");

        // 改行で要素分割
        String[] data = msg.split("\n", -1);

        // 要素数でPUSHタイプを判別する
        if (data.length == 5) {
            SpDebugWrite.log("push length is 5 recv SMAPSS PUSH ");
            return 0;

        } else if (data.length == 6) {
            // ６要素目がBCの場合はブロードキャスト配信
            SpDebugWrite.log("push length is 6");

            // Six lines count as a broadcast (1) only when the last is exactly "BC"; any other
            // value falls through to -1.
            if (data[5].equals("BC")) {
                SpDebugWrite.log(" recv BROADCAST PUSH");
                return 1;
            } else {
                SpDebugWrite.log(" This msg is not BCARDCAST PUSH");
            }
        } else if (data.length == 7) {
            SpDebugWrite.log("push length is 7");

            // An image request (2) has four empty leading lines, a non-empty fifth line holding
            // the image URL and "IMAGE_REQUEST" as the sixth; the seventh line is not checked.
            if ("".equals(data[0]) && "".equals(data[1])
                    && "".equals(data[2]) && "".equals(data[3])
                    && !("".equals(data[4])) && "IMAGE_REQUEST".equals(data[5])) {

                SpDebugWrite.log(" recv IMAGE REQUEST PUSH");
                return 2;
            } else {
                SpDebugWrite.log(" This msg is not IMAGE REQUEST");
            }
        }

        return -1;
    }


    static void initPrefs(Context context){
        SpDebugWrite.log(" PuhsLibUtils.initPrefs");
        if(context == null){
            return;
        }

        // Uses the app's default preferences, not pref_push_manager.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if(sp == null){
            return;
        }

        // 音声の設定
        if(sp.contains("popinfo_sound_enabled") == false){
            SpDebugWrite.log(" popinfo_sound_enabled.init");
            SharedPreferences.Editor  editor = sp.edit();
            editor.putBoolean("popinfo_sound_enabled", true);
            editor.commit();
        }
        if(sp.contains("popinfo_vibration_enabled") == false) {

                // バイブレーションの設定
                SpDebugWrite.log(" popinfo_vibration_enabled.init");
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("popinfo_vibration_enabled", true);
                editor.commit();
        }
    }

    /**
     * SmapassPushIntentService へのジョブ投入
     */
    public static void enqueueIntentService(Context context, Intent work) {

        // Targets SmapassPushIntentService with the number 2000, whatever component the intent
        // itself names.
        PopinfoService.enqueueWork(
                context,
                SmapassPushIntentService.class,
                2000,
                work
        );
    }

    public static void enqueueToClass(Context context, Intent work, String className) {
        try {
            // The class name is loaded again on each call; a name that does not load is logged and
            // the work is dropped.
            Class cls = Class.forName(className);
            PopinfoService.enqueueWork(
                    context,
                    cls,
                    3000,
                    work
            );
        } catch (ClassNotFoundException e) {
            SpDebugWrite.log("Class not found: " + className);
        }
    }

}
