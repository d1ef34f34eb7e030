/*
 * Holds the four values createRequestObject copies unchanged into the request object's claims; the
 * fields are final and set only by the constructor.
 */
package com.lanretix.android.lola.secure;

/**
 * リクエストオブジェクト(JWT)生成パラメータ
 */
public class RequestObjectParam {
    public final String redirectUri;
    public final String state;
    public final String codeChallenge;
    public final String codeChallengeMethod;

    public RequestObjectParam(String redirectUri, String state, String codeChallenge, String codeChallengeMethod) {
        this.redirectUri = redirectUri;
        this.state = state;
        this.codeChallenge = codeChallenge;
        this.codeChallengeMethod = codeChallengeMethod;
    }
}
