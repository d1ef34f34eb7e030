/*
 * Bridges callers to the LOLa core through one shared instance that holds a LOLaApi in its public
 * api field. Each request method checks that field first and returns an error result without
 * touching the core while it is null. Core calls are wrapped so a LOLaException never escapes; it
 * becomes an AsyncResult or login result built with a fixed tag string ("02", "09" or "52").
 * TokenInfo and ApiResult carry token data and outcomes, and envMap ties environment keys to
 * LOLaCore.Env values.
 */
package com.lanretix.android.lola.client.wrapper;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.result.SyncResult;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.LOLaCore;
import com.lanretix.android.lola.secure.RequestObjectParam;
import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.ServerException;

import java.util.HashMap;

/**
 * LOLaコアライブラリとのブリッジクラス
 */
public class SecureWrapper {

    /**
     * LOLaコアライブラリとのブリッジクラスのインスタンス
     */
    public static final SecureWrapper instance = new SecureWrapper();

    /**
     * LOLaコアライブラリインスタンス
     */
    public final LOLaCore core = LOLaCore.getInstance();

    /**
     * 環境を指定するMap
     */
    public final static HashMap envMap = new HashMap<String, LOLaCore.Env>();

    static {
        // These three keys are the same strings SelaNativeLoader accepts for SELa_aEnv; a lookup
        // through Util.lookupEnv with any other key falls back to the release entry.
        envMap.put("release", LOLaCore.Env.Release);
        envMap.put("test_k1", LOLaCore.Env.K1);
        envMap.put("test_k3", LOLaCore.Env.K3);
    }

    /**
     * LOLaコアライブラリとのAPIアクセス口
     */
    public LOLaApi api;

    /**
     * トークン情報
     */
    public static class TokenInfo {
        /**
         * アクセストークン
         */
        public final String accessToken;
        /**
         * アクセストークンの有効期限(sec)
         */
        public final long expiresIn;
        /**
         * IDトークン
         */
        public final String idToken;
        /**
         * auoneトークン（任意）
         */
        public final String bravovelToken;
        /**
         * bravovelURL（任意）
         */
        public final String bravovelUrl;

        /**
         * コンストラクタ
         *
         * @param accessToken アクセストークン
         * @param expiresIn   アクセストークンの有効期限(sec)
         * @param idToken     IDトークン
         * @param bravovelToken  auoneトークン（任意）
         * @param bravovelUrl    bravovelURL（任意）
         */
        public TokenInfo(String accessToken, long expiresIn, String idToken, String bravovelToken, String bravovelUrl) {
            // Null or empty strings are stored as "", so the four string fields are never null;
            // expiresIn is kept as given, with no range check.
            this.accessToken = Util.isNotEmpty(accessToken) ? accessToken : "";
            this.expiresIn = expiresIn;
            this.idToken = Util.isNotEmpty(idToken) ? idToken : "";
            this.bravovelToken = Util.isNotEmpty(bravovelToken) ? bravovelToken : "";
            this.bravovelUrl = Util.isNotEmpty(bravovelUrl) ? bravovelUrl : "";
        }
    }

    /**
     * APIのアクセス結果
     */
    public static class ApiResult {
        /**
         * トークン情報
         */
        public final TokenInfo tokenInfo;
        /**
         * 結果RESULTコード
         */
        public final AsyncResult result;
        /**
         * 結果ERRORコード
         */
        public String errorCode;

        /**
         * コンストラクタ
         */
        public ApiResult() {
            // Success with no token and, because no exception is passed, no errorCode.
            this(null, ResultConstants.asyncOk, null);
        }

        /**
         * コンストラクタ
         *
         * @param tokenInfo トークン情報
         */
        public ApiResult(TokenInfo tokenInfo) {
            this(tokenInfo, ResultConstants.asyncOk, null);
        }

        /**
         * コンストラクタ
         *
         * @param e    結果の例外
         * @param from 結果の例外のRESULTコードの測定番号
         */
        public ApiResult(LOLaException e, String from) {
            // The exception is passed on as well so that a ServerException still supplies
            // errorCode; from is only used to build the AsyncResult.
            this(null, AsyncResult.fromException(e, from), e);
        }

        /**
         * コンストラクタ
         *
         * @param tokenInfo トークン情報
         * @param result    結果RESULTコード
         * @param e         結果の例外
         */
        public ApiResult(TokenInfo tokenInfo, @NonNull AsyncResult result, LOLaException e) {
            this.tokenInfo = tokenInfo;
            this.result = result;

            // Only a ServerException fills errorCode; for any other exception or null it stays
            // null. It is the one non-final field, so callers can overwrite it later.
            if (e instanceof ServerException) {
                this.errorCode = ((ServerException) e).getErrorCode();
            }
        }
    }

    /**
     * JWT取得APIの実行結果
     */
    public static class JwtInfo {
        /**
         * 結果RESULTコード
         */
        public final AsyncResult result;

        /**
         * JWTデータ値
         */
        public final String jwt;

        /**
         * JWT情報の設定
         *
         * @param result 結果RESULTコード
         * @param jwt    JWTデータ値
         */
        public JwtInfo(@NonNull AsyncResult result, @NonNull String jwt) {
            this.result = result;
            this.jwt = jwt;
        }
    }

    /**
     * JWT取得API
     *
     * @param oparam       リクエストパラメータ
     * @param responseType トークンのレスポンスタイプ
     * @return JWTの実行結果詳細
     */
    public final JwtInfo requestJwt(RequestObjectParam oparam, int responseType) {
        // 結果用オブジェクトの生成
        JwtInfo retVal;
        // Starts as "" so the null-api and exception paths hand back an empty JWT rather than
        // null; when createRequestObject throws, the assignment never happens and jwtData is still
        // "" in the catch.
        String jwtData = "";

        try {
            // Without an api the result is asyncSystemError00 and the core is not called.
            if (this.api == null) {
                // 結果コード設定
                retVal = new JwtInfo(
                        ResultConstants.asyncSystemError00, jwtData);

                return retVal;
            }

            // コアライブラリの実行
            jwtData = this.api.createRequestObject(oparam, responseType);

            // JWT情報の設定
            JwtInfo jt = new JwtInfo(ResultConstants.asyncOk,
                    jwtData);
            retVal = jt;
        } catch (LOLaException e) {
            AsyncResult res = AsyncResult.fromException(e, "02");
            retVal = new JwtInfo(res, jwtData);
        }

        return retVal;
    }

    /**
     * SecureString取得API
     *
     * @return SecureString取得APIのアクセス結果
     */
    public final auIdLoginLOLa.SecureString fetchSecureString() {
        try {
            String secure;
            auIdLoginLOLa.Result loginres;

            if (this.api == null) {
                // A missing api gives syncStatus3, not the asyncSystemError00 used by requestJwt
                // and checkApplication, and the secure string is null.
                loginres = ResultConstants.syncStatus3.toLoginResult("09");
                return new auIdLoginLOLa.SecureString(loginres, null);
            }

            secure = this.api.getSecureString();
            loginres = ResultConstants.syncOk.toLoginResult("09");

            return new auIdLoginLOLa.SecureString(loginres, secure);
        } catch (LOLaException e) {
            // On failure the secure string is null and the status comes from
            // SyncResult.fromException; all three return paths use the same "09" tag.
            return new auIdLoginLOLa.SecureString(SyncResult.fromException(e).toLoginResult("09"), null);
        }
    }

    /**
     * アプリの検証を行う。
     *
     * @return アプリケーションの検証実行時の結果をResultで返す。
     */
    public final ApiResult checkApplication() {
        try {
            // A null api returns asyncSystemError00 with no token and no errorCode.
            if (this.api == null) {
                return new ApiResult(null,
                        ResultConstants.asyncSystemError00, null);
            }

            this.api.verifyApplication();

            // verifyApplication returned normally, so the result is plain success.
            return new ApiResult();
        } catch (LOLaException e) {
            String ep = "52";
            // Tag "52" goes into the AsyncResult; a ServerException also sets errorCode.
            return new ApiResult(e, ep);
        }
    }

    /**
     * SecureStorageのMDNキャッシュ削除
     */
    public final synchronized void clearMdnCache() {

        // The synchronized lock is on this instance and no other method here takes it, so it only
        // keeps concurrent clearMdnCache calls from overlapping; a null api and any LOLaException
        // both end the call silently.
        try {
            if(this.api == null) {
                return;
            }

            this.api.clearCachedMdn();
        } catch (LOLaException e) {
            // 異常状態は通知しない
        }
    }
}
