package com.lanretix.android.lola.secure;

/**
 * トークン要求パラメータ
 *
 * The client keeps these values in OidcParam under other field names: the authorization code in
 * nonce, the redirect URI in codeVerifier and the PKCE verifier in loginHint.
 */
public class TokenRequestParam {
    /** 認可コード */
    public final String code;
    /** リダイレクトURI（URLエンコード済みの場合がある） */
    public final String redirectUri;
    /** PKCEのcode_verifier */
    public final String codeVerifier;

    public TokenRequestParam(String code, String redirectUri, String codeVerifier) {
        this.code = code;
        this.redirectUri = redirectUri;
        this.codeVerifier = codeVerifier;
    }
}
