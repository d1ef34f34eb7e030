/*
 * Holds one token response: a required access token, an expiry in seconds, and an optional ID
 * token, bravovel token and bravovel URL. Fields are set only in the constructor and read through
 * getters. equals and hashCode both cover all five fields and treat an optional field as equal
 * when both sides are null.
 */
package com.lanretix.android.lola.secure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Tokenのレスポンスクラス
 */
public class TokenResponse {

    /** アクセストークン */
    @NonNull
    private String accessToken;

    /** IDトークン(あれば) */
    @Nullable
    private String idToken;

    /** expiresIn:sec */
    private long expiresIn;

    /** auoneトークン（任意） */
    @Nullable
    private String bravovelToken;

    /** bravovelURL（任意） */
    @Nullable
    private String bravovelUrl;


    /** コンストラクタ
     */
    public TokenResponse(
            @NonNull String accessToken,
            @Nullable String idToken,
            long expiresIn,
            @Nullable String bravovelToken,
            @Nullable String bravovelUrl
    ) {
        // No null checks are made here; equals and hashCode call methods on accessToken directly,
        // so a null access token makes them throw NullPointerException.
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.expiresIn = expiresIn;
        this.bravovelToken = bravovelToken;
        this.bravovelUrl = bravovelUrl;
    }


    /** アクセストークン取得メソッド
     * @return アクセストークン
     */
    @NonNull
    public String getAccessToken() {
        return accessToken;
    }


    /** IDトークン取得メソッド
     * @return IDトークン or null(if not)
     */
    @Nullable
    public String getIdToken() {
        return idToken;
    }


    /** expiresIn値の取得メソッド
     * @return アクセストークンの有効期間(sec)値
     */
    public long getExpiresIn() {
        return expiresIn;
    }


    /**
     * auoneトークン取得メソッド
     *
     * @return auoneトークン or null(if not)
     */
    @Nullable
    public String getBravovelToken() {
        return bravovelToken;
    }

    /**
     * bravovelURL取得メソッド
     *
     * @return bravovelURL or null(if not)
     */
    @Nullable
    public String getBravovelUrl() {
        return bravovelUrl;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of TokenResponse.
        if (!(o instanceof TokenResponse)) return false;
        TokenResponse that = (TokenResponse) o;
        // The long expiresIn is compared first, then accessToken; each nullable field compares
        // equal when both sides are null.
        return expiresIn == that.expiresIn &&
                accessToken.equals(that.accessToken) &&
                (idToken == null ? that.idToken == null : idToken.equals(that.idToken)) &&
                (bravovelToken == null ? that.bravovelToken == null : bravovelToken.equals(that.bravovelToken)) &&
                (bravovelUrl == null ? that.bravovelUrl == null : bravovelUrl.equals(that.bravovelUrl));
    }

    @Override
    public int hashCode() {
        int result = accessToken.hashCode();
        result = 31 * result + (idToken != null ? idToken.hashCode() : 0);
        // The long is folded to an int by XORing its high and low 32 bits, as Long.hashCode does;
        // for expiresIn 3600 the high bits are zero, giving 3600.
        result = 31 * result + (int) (expiresIn ^ (expiresIn >>> 32));
        result = 31 * result + (bravovelToken != null ? bravovelToken.hashCode() : 0);
        result = 31 * result + (bravovelUrl != null ? bravovelUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Token values are printed as they are; for expiresIn 3600 that part reads
        // expiresIn='3600(sec)', and null optional fields print as 'null'.
        final StringBuilder sb = new StringBuilder("TokenResponse{");
        sb.append("accessToken='").append(accessToken).append('\'');
        sb.append(", idToken='").append(idToken).append('\'');
        sb.append(", expiresIn='").append(expiresIn).append("(sec)");
        sb.append('\'');
        sb.append(", bravovelToken='").append(bravovelToken).append('\'');
        sb.append(", bravovelUrl='").append(bravovelUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
