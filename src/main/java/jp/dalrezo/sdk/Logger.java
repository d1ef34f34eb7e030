package jp.dalrezo.sdk;

import android.util.Log;

public class Logger {

    public static final String TAG = "player-sdk";

    // ログレベル
    private static int level = 1;

    /**
     * デバッグログ出力
     * @param str ログ表示の文字列
     */
    public static final void debug(String str) {
        // Only debug output also depends on Env.debug; the other levels ignore it.
        if (!Env.debug) return;
        // Ranks 1 to 4 are debug, info, warn and error, and a message prints when level is at or
        // below its rank. Nothing here changes level, so everything prints.
        if(level <= 1) {
            Log.d(TAG, str);
        }
    }

    /**
     * デバッグログ
     * @param tag ログに表示するタグ文字列
     * @param str ログ表示の文字列
     */
    public static final void debugTagged(String tag, String str) {
        if (!Env.debug) return;
        if(level <= 1) {
            Log.d(tag, str);
        }
    }

    /**
     * 情報ログ
     * @param str ログ表示の文字列
     */
    public static final void info(String str) {
        if(level <= 2) {
            Log.i(TAG, str);
        }
    }

    /**
     * 警告ログ
     * @param str ログ表示の文字列
     */
    public static final void warn(String str) {
        if(level <= 3) {
            Log.w(TAG, str);
        }
    }

    /**
     * エラーログ
     * @param str ログ表示の文字列
     */
    public static final void error(String str) {
        if(level <= 4) {
            Log.e(TAG, str);
        }
    }

}
