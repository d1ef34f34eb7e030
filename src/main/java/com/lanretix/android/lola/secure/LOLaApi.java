/*
 * Calls the sign-in server's "token" and "mdn" endpoints and keeps the results in the
 * SharedPreferences that core.storage() returns. The three token grants each build an ordered form
 * and send it through post, which form-encodes the body and hands the connection to readResponse;
 * storeTokens then checks the answer, works out an absolute expiry time and commits everything in
 * one write. readResponse turns the HTTP status and body into a JSON object or into one of the
 * library's exceptions. createRequestObject builds an HS256 JWT signed with the client ID's bytes,
 * adding the MDN as login_hint once getMdnByIP has cached one. Every write goes through commit, so
 * a failed write becomes a SecureStorageException, and every storage access needs an initialized
 * core.
 */
package com.lanretix.android.lola.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Network;
import android.util.Base64;

import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.NoTokenException;
import com.lanretix.android.lola.secure.exception.RequestException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.ServerException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;
import com.lanretix.android.lola.secure.exception.UnexpectedServerException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * LOLaコアライブラリのAPIアクセス口
 *
 * Talks to the sign-in server of the core's environment: the token endpoint ("token") for the
 * authorization-code and refresh-token grants, and the MDN endpoint ("mdn"). Tokens, the secure
 * string and the MDN are kept in the core's secure storage.
 */
public class LOLaApi {

    /**
     * Keys inside the core's storage file; LOLaCore.clearAllCache wipes the whole file, these keys
     * included.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_ID_TOKEN = "id_token";
    private static final String KEY_EXPIRES_AT = "expires_at";
    private static final String KEY_SECURE_STRING = "secure_string";
    private static final String KEY_MDN = "mdn";

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds, for every request.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Supplies the server URL (always ending in "/"), the context and the storage.
     */
    private final LOLaCore core;
    /**
     * Sent in every form and in the mdn query, written as iss and client_id in the JWT, and used
     * as its HMAC key.
     */
    private final String clientId;
    private final String userAgent;

    /**
     * Package-private: LOLaCore.buildApi creates it only after checking that the core is
     * initialized and that clientId is non-empty.
     */
    LOLaApi(LOLaCore core, String clientId, String userAgent) {
        this.core = core;
        this.clientId = clientId;
        this.userAgent = userAgent;
    }

    /**
     * 認可コードでトークンを取得し、保持する。
     */
    public TokenResponse getAuthToken(TokenRequestParam param) throws LOLaException {
        // LinkedHashMap keeps insertion order, so the body lists its fields in this order; post
        // drops any field whose value is null.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("grant_type", "authorization_code");
        form.put("client_id", clientId);
        form.put("code", param.code);
        form.put("redirect_uri", decode(param.redirectUri));
        form.put("code_verifier", param.codeVerifier);
        // With no previous token, an answer that lacks refresh_token stores null, and putString
        // with null removes any refresh token saved earlier.
        return storeTokens(post(core.getServerUrl() + "token", form), null);
    }

    /**
     * 保持しているリフレッシュトークンでトークンを更新する。
     *
     * @throws NoTokenException リフレッシュトークンがない場合
     */
    public TokenResponse refreshAuthToken() throws LOLaException {
        String refreshToken = core.storage().getString(KEY_REFRESH_TOKEN, null);
        // An empty string counts as no token, the same test hasRefreshToken uses.
        if (refreshToken == null || refreshToken.isEmpty()) {
            throw new NoTokenException();
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("grant_type", "refresh_token");
        form.put("client_id", clientId);
        form.put("refresh_token", refreshToken);
        // Passing the token that was sent lets storeTokens keep it when the answer carries no new
        // refresh token.
        return storeTokens(post(core.getServerUrl() + "token", form), refreshToken);
    }

    /**
     * 他Kitのクレデンシャル（トークン）をLOLaのトークンに交換し、保持する。
     *
     * @param tokenType 取り込むトークンの種別
     * @param token     取り込むトークン
     */
    public TokenResponse importAstCredential(String tokenType, String token) throws LOLaException {
        Map<String, String> form = new LinkedHashMap<>();
        // The OAuth token-exchange grant: the other credential goes in subject_token and its type
        // in subject_token_type.
        form.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        form.put("client_id", clientId);
        form.put("subject_token", token);
        form.put("subject_token_type", tokenType);
        return storeTokens(post(core.getServerUrl() + "token", form), null);
    }

    /**
     * Reads storage only and makes no server call; throws SecureStorageException before the core
     * is initialized.
     */
    public boolean hasRefreshToken() throws LOLaException {
        String refreshToken = core.storage().getString(KEY_REFRESH_TOKEN, null);
        return refreshToken != null && !refreshToken.isEmpty();
    }

    public void storeSecureString(String data) throws LOLaException {
        // A null value removes the key, so getSecureString then returns "".
        commit(core.storage().edit().putString(KEY_SECURE_STRING, data));
    }

    /**
     * @return 保持している文字列。保持していない場合は空文字列
     */
    public String getSecureString() throws LOLaException {
        return core.storage().getString(KEY_SECURE_STRING, "");
    }

    /**
     * 認可リクエストのリクエストオブジェクト(JWT)を生成する。HS256で署名し、kidをヘッダに入れる。
     */
    public String createRequestObject(RequestObjectParam param, int kid) throws LOLaException {
        try {
            // JWT times are in seconds, so the milliseconds are divided by 1000.
            long now = System.currentTimeMillis() / 1000L;
            JSONObject header = new JSONObject();
            header.put("alg", "HS256");
            header.put("typ", "JWT");
            // The key ID is sent as a JSON string, so kid 3 becomes "3".
            header.put("kid", String.valueOf(kid));
            JSONObject claims = new JSONObject();
            claims.put("iss", clientId);
            claims.put("client_id", clientId);
            claims.put("response_type", "code");
            claims.put("redirect_uri", param.redirectUri);
            claims.put("state", param.state);
            claims.put("code_challenge", param.codeChallenge);
            claims.put("code_challenge_method", param.codeChallengeMethod);
            // Set by getMdnByIP and removed by clearCachedMdn; while none is cached, the claims
            // carry no login_hint.
            String mdn = core.storage().getString(KEY_MDN, "");
            if (!mdn.isEmpty()) {
                claims.put("login_hint", mdn);
            }
            claims.put("iat", now);
            // The request object expires 300 seconds after it is issued.
            claims.put("exp", now + 300);
            // Each part is unpadded base64url JSON, and the signature over "header.claims" becomes
            // the third dot-separated part.
            String signingInput = base64Url(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(clientId.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal(signingInput.getBytes(StandardCharsets.UTF_8));
            return signingInput + "." + base64Url(signature);
        } catch (JSONException e) {
            // Detail code 1 means building the JSON failed and 2 means the MAC step failed.
            throw new UnexpectedException(UnexpectedException.ERR_CRYPTO, 1);
        } catch (GeneralSecurityException e) {
            throw new UnexpectedException(UnexpectedException.ERR_CRYPTO, 2);
        }
    }

    /**
     * アプリを検証する。ライブラリを組み込んだアプリのパッケージ情報が取得できることを確認する。
     */
    public void verifyApplication() throws LOLaException {
        Context context = core.getContext();
        // The context is null only until LOLaCore.initialize has succeeded.
        if (context == null) {
            throw new UnexpectedException(UnexpectedException.ERR_NOT_INITIALIZED, 0);
        }
        try {
            // The package info is discarded; all this checks is that the lookup does not throw.
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnexpectedException(UnexpectedException.ERR_APPLICATION, 0);
        }
    }

    public void clearCachedMdn() throws LOLaException {
        commit(core.storage().edit().remove(KEY_MDN));
    }

    /**
     * 指定ネットワーク（モバイル回線）経由でIPからMDNを取得し、キャッシュする。
     *
     * @param network 経由するネットワーク。nullの場合は既定のネットワーク
     */
    public void getMdnByIP(Network network) throws LOLaException {
        HttpURLConnection conn = null;
        try {
            // The server URL ends in "/", so this yields ".../mdn?client_id=<encoded id>"; with no
            // method set, the request is a GET.
            URL url = new URL(core.getServerUrl() + "mdn?client_id=" + URLEncoder.encode(clientId, "UTF-8"));
            // Network.openConnection sends the request over that network, such as a mobile link,
            // even when another network is the default.
            conn = (HttpURLConnection) (network != null ? network.openConnection(url) : url.openConnection());
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestProperty("User-Agent", userAgent);
            JSONObject json = readResponse(conn);
            String mdn = json.optString("mdn", "");
            if (mdn.isEmpty()) {
                // A missing or empty mdn throws before anything is written, so any MDN cached
                // earlier stays in place.
                throw new UnexpectedServerException(UnexpectedServerException.ERR_MISSING_FIELD, "mdn");
            }
            commit(core.storage().edit().putString(KEY_MDN, mdn));
        } catch (IOException e) {
            // Covers failures while building the URL, connecting or reading. Exceptions from
            // readResponse are LOLaExceptions, not IOExceptions, so they pass through unwrapped.
            throw new RequestException(e);
        } finally {
            // The connection is released both on success and on every exception path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private TokenResponse storeTokens(JSONObject json, String previousRefreshToken) throws LOLaException {
        String accessToken = json.optString("access_token", "");
        // Without an access token nothing is stored at all.
        if (accessToken.isEmpty()) {
            throw new UnexpectedServerException(UnexpectedServerException.ERR_MISSING_FIELD, "access_token");
        }
        // A missing expires_in counts as 0, so the stored expiry equals the current time. With
        // expires_in 3600 at time t ms, the stored value is t + 3600000.
        long expiresIn = json.optLong("expires_in", 0L);
        // optString gives null both for an absent key and for JSON null, never the text "null".
        String idToken = optString(json, "id_token");
        String refreshToken = optString(json, "refresh_token");
        if (refreshToken == null) {
            // A refresh answer without a new refresh token keeps the one used for it.
            refreshToken = previousRefreshToken;
        }
        // All values go into one editor and one commit, so they are saved together or commit
        // throws.
        SharedPreferences.Editor editor = core.storage().edit()
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + expiresIn * 1000L)
                .putString(KEY_REFRESH_TOKEN, refreshToken);
        // Only a present id_token replaces the stored one; otherwise the earlier one stays.
        if (idToken != null) {
            editor.putString(KEY_ID_TOKEN, idToken);
        }
        commit(editor);
        // The two extra fields are returned to the caller but not stored.
        return new TokenResponse(accessToken, idToken, expiresIn,
                optString(json, "bravovel_token"), optString(json, "bravovel_url"));
    }

    private JSONObject post(String endpoint, Map<String, String> form) throws LOLaException {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                // Null values are left out entirely; for example, a null code sends no "code="
                // pair.
                if (entry.getValue() == null) {
                    continue;
                }
                // The '&' goes only between pairs, so the body has no leading or trailing
                // separator.
                if (body.length() > 0) {
                    body.append('&');
                }
                // URLEncoder uses form encoding, so a space becomes '+' and '/' becomes %2F.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // The bytes are built before connecting so the exact length is known for fixed-length
            // streaming.
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(endpoint).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("User-Agent", userAgent);
            // This fixes Content-Length, and writing a different number of bytes fails with an
            // IOException.
            conn.setFixedLengthStreamingMode(bytes.length);
            // The output stream is closed before readResponse asks for the status.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            return readResponse(conn);
        } catch (IOException e) {
            throw new RequestException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A 2xx answer must be a JSON object. An error answer that names an error_code becomes a
     * ServerException; 503 and other answers become an UnexpectedServerException.
     */
    private static JSONObject readResponse(HttpURLConnection conn) throws IOException, LOLaException {
        int status = conn.getResponseCode();
        // Bodies of 400 and above come from the error stream, which can be null; then the text is
        // "".
        InputStream stream = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String text = stream == null ? "" : readAll(stream);
        JSONObject json = null;
        try {
            // A body that is not a JSON object leaves json null. That is an error only for a 2xx
            // answer.
            json = new JSONObject(text);
        } catch (JSONException e) {
            // handled below
        }
        if (status >= 200 && status < 300) {
            // For example, 200 with an empty or HTML body throws ERR_INVALID_BODY carrying that
            // text.
            if (json == null) {
                throw new UnexpectedServerException(UnexpectedServerException.ERR_INVALID_BODY, text);
            }
            return json;
        }
        // An error_code is checked before 503, so a 503 that carries error_code becomes a
        // ServerException; a missing "error" becomes "".
        if (json != null && json.has("error_code")) {
            throw new ServerException(status, json.optString("error", ""), json.optString("error_code"));
        }
        if (status == HttpURLConnection.HTTP_UNAVAILABLE) {
            throw new UnexpectedServerException(UnexpectedServerException.ERR_UNAVAILABLE, "HTTP " + status);
        }
        // Any other status, such as a 302 or a 401 without error_code, ends here.
        throw new UnexpectedServerException(UnexpectedServerException.ERR_HTTP_STATUS, "HTTP " + status);
    }

    private static String readAll(InputStream stream) throws IOException {
        // Try-with-resources closes the stream it was given, whether the read succeeds or fails.
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the server names.
            return out.toString("UTF-8");
        }
    }

    private static String optString(JSONObject json, String key) {
        // isNull is true for a missing key and for JSON null, and both map to null.
        return json.isNull(key) ? null : json.optString(key, null);
    }

    private static String decode(String value) {
        // Only text that contains '%' is decoded, so "a+b" keeps its '+' instead of turning it
        // into a space.
        if (value == null || value.indexOf('%') < 0) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" makes the value come back exactly as it was given.
            return value;
        }
    }

    private static String base64Url(byte[] bytes) {
        // URL-safe, unpadded, with no line breaks, as JWT segments require.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static void commit(SharedPreferences.Editor editor) throws SecureStorageException {
        // commit writes synchronously and returns false when the write fails.
        if (!editor.commit()) {
            throw new SecureStorageException(SecureStorageException.ERR_CANT_ACCESS);
        }
    }
}
