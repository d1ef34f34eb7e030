/*
 * Process-wide entry point to the SELa native library. initialize must run first: it loads the
 * native libraries, creates the native core, and wraps it in a SelaRequestHandler. It then sets
 * SelaEndpoints.baseUrl from the SELa_aEnv meta-data, and only after that publishes the instance
 * that getInstance returns. Each apiN method casts api back to SelaRequestHandler and posts the
 * work to that handler's thread, so results reach the caller's callback on that thread, not the
 * calling one.
 */
package com.lanretix.android.sela.secure;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.sela.secure.exception.InvalidParameterException;
import com.lanretix.android.sela.secure.exception.NotInitializedException;

public class SELa {
    public final SelaApi api;
    /**
     * Written only by initialize, which returns early once it is set; getInstance throws until
     * then.
     */
    public static SELa instance;

    /**
     * リクエスト結果
     */
    public static class Result2 {
        /**
         * On the error-URL paths of SelaRequestHandler.exchangeToken, mi is "" and ou holds the
         * URL-safe Base64 error URL; on success both come from the native requestToken.
         */
        public final String mi;
        public final String ou;

        public Result2(String mi, String ou) {
            this.mi = mi;
            this.ou = ou;
        }
    }

    /**
     * 結果コードを受け取るコールバック
     */
    public interface ResultCallback {
        /**
         * 結果コードを通知する
         *
         * @param result 結果コード
         */
        void onResult(int result);
    }

    /**
     * リクエスト結果を受け取るコールバック
     */
    public interface Result2Callback {
        /**
         * リクエスト発行の成功を通知する
         *
         * @param result リクエスト結果
         */
        void onSuccess(Result2 result);

        /**
         * リクエスト結果の失敗を通知する（リクエスト結果を返却しない）
         *
         * @param result 失敗結果
         */
        void onFailure(int result);
    }


    /** 結果コード（成功） */
    public static final int RESULT00 = 0;
    /** 結果コード */
    public static final int RESULT01 = 1;

    /** 結果コード2*/
    public static final int RESULT02 = 2;

    /** 結果コード */
    public static final int RESULT03 = 3;

    /** 結果コード4*/
    public static final int RESULT04 = 4;

    public static final int DEFAULT_CONDITION = 0;

    /** 関連アプリの許可が得られない */
    public static final int PERMISSION_DENY1 = 301;
    /** 関連アプリの許可が得られない */
    public static final int PERMISSION_DENY2 = 302;

    /** SELaライブラリ内部エラー */
    public static final int SYSTEM_ERROR = 401;

    /** ネットワークエラー */
    public static final int NETWORK_SYSTEM_ERROR = 501;
    /** ネットワークエラー */
    public static final int NETWORK_UNKNOWN_ERROR = 502;


    /** 不明（予期しない例外） */
    public static final int UNKNOWN = 901;


    /**
     * SelaRequestHandler.exchangeToken turns these native codes into SELA1002, SELA1003, SELA1006
     * and SELA1007 in its error URL, and 401, 501 and 502 into SELA1001, SELA1004 and SELA1005.
     */
    public static final int OTHER21 = 121;
    public static final int OTHER22 = 122;
    public static final int OTHER23 = 123;
    public static final int OTHER24 = 124;

    /**
     * Takes a SelaRequestHandler and api is final, so the casts in the apiN methods always
     * succeed.
     */
    public SELa(SelaRequestHandler handler) {
        this.api = handler;
    }

    /**
     * 初期化処理
     *
     * @param context コンテキスト
     * @throws InvalidParameterException contextがnull
     * @throws NotInitializedException ネイティブ処理の初期化に失敗した
     */
    public static synchronized void initialize(@NonNull Context context) {
        // An existing instance makes later calls no-ops, even with a null context, because this
        // check comes before the null check.
        if (instance != null) {
            return;
        }
        if (context == null) {
            throw new InvalidParameterException("context must not be null");
        }

        // The libraries must be loaded before SelaNativeCore can call its native i();
        // loadNativeLibraries also throws for any environment other than release, test_k1 or
        // test_k3.
        SelaNativeLoader.loadNativeLibraries(context);
        SelaNativeCore.initialize(context);
        SelaNativeCore nc = SelaNativeCore.instance;
        if (nc == null) {
            throw new NotInitializedException("SELa is not initialized");
        }
        SelaRequestHandler selaRequestHandler = new SelaRequestHandler(nc);

        // The same meta-data value picks the base URL used for error links; any other value leaves
        // it as "".
        String ca = SelaEnvironment.getEnvironment(context);
        String ccaUrl;
        switch (ca) {
            case "test_k1" :
                ccaUrl = "https://test.connect.example/net/ast/hny_rt_ast/cca?ID=appReinforceAuthErr";
                break;
            case "test_k3" :
                ccaUrl = "https://test.connect.example/net/ast/k3_hny_rt_ast/cca?ID=appReinforceAuthErr";
                break;
            case "release" :
                ccaUrl = "https://connect.example/net/ast/hny_rt_ast/cca?ID=appReinforceAuthErr";
                break;
            default:
                ccaUrl = "";
                break;
        }
        // A static field that SelaRequestHandler extends with "&code=..." to build error URLs; it
        // is set before instance is published, so requests made through getInstance see it.
        SelaEndpoints.baseUrl = ccaUrl;

        // Assigned last, so an exception in any earlier step leaves getInstance throwing, and a
        // later initialize call runs the steps again.
        instance = new SELa(
                selaRequestHandler
        );
    }

    /**
     * リトライ回数を取得する
     *
     * @param callback　結果を受け取るコールバック
     */
    public void api1(@NonNull ResultCallback callback) {
        // The callback is called later, on the handler thread, with the native retry count.
        SelaRequestHandler h = (SelaRequestHandler) this.api;
        h.checkRetryCount(callback);
    };

    /**
     * 回線ステータスを取得する
     *
     * @param callback　結果を受け取るコールバック
     */
    public void api2(@NonNull ResultCallback callback) {
        SelaRequestHandler h = (SelaRequestHandler) this.api;
        h.checkStatus(callback);
    }

    /**
     * トークン群を取得する
     * @param response　ネイティブ処理に渡す条件値
     * @param apiCode　ワンタイムチケットを含むURL
     * @param callback　リクエスト結果を受け取るコールバック
     */
    public void api3(
            int response,@Nullable String apiCode,
            @NonNull Result2Callback callback ) {
        SelaRequestHandler h = (SelaRequestHandler) this.api;
        // apiCode may be null or empty, and then no one-time ticket is sent to native code;
        // SelaRequestHandler.exchangeToken decides whether a failure becomes an encoded error URL
        // or onFailure.
        h.requestTokenAsync(response, apiCode, callback);
    }


    /**
     * ブラウザを呼び出す
     * @param url Base64(URLセーフ)でエンコードされたURL
     * @param context コンテキスト
     * @param callback 結果を受け取るコールバック
     */
    public void api4(
            String url, Context context,
            @NonNull ResultCallback callback) {
        SelaRequestHandler h = (SelaRequestHandler) this.api;
        // url must be URL-safe Base64 text; decoding and the browser choice happen on the handler
        // thread, and the callback gets RESULT00 or UNKNOWN.
        h.openInBrowserAsync(url, context, callback);
    }


    /**
     * エラー回数を取得する
     * @param callback　結果を受け取るコールバック
     */
    public void api5(@NonNull ResultCallback callback) {
        SelaRequestHandler h = (SelaRequestHandler) this.api;
        h.checkErrorCount(callback);
    }


    /**
     * SELaライブラリのバージョンを取得する
     *
     * @throws NotInitializedException まだ初期化されていない
     * @return　SELaライブラリのバージョン
     */
    public String getVersion() {
        // Joins the fixed Java-side version and the native one, so native "X" gives "02.01.18a-X";
        // throws NotInitializedException while no native core exists.
        return "02.01.18a" + "-" + SelaNativeCore.getNativeVersion();
    }

    /**
     * SELaライブラリインスタンスを取得する
     *
     * @throws NotInitializedException まだ初期化されていない
     * @return　SELaライブラリのインスタンス
     */
    public static synchronized SELa getInstance() {
        // synchronized like initialize, so a caller waiting here sees the instance once initialize
        // has returned.
        if (instance == null) {
            throw new NotInitializedException("SELa is not initialized");
        }
        return instance;
    }

}
