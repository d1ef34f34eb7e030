// Stand-in for the AWS Mobile Client SDK (aws-android-sdk-mobile-client, not served): a sign-in
// client with no Cognito behind it. It needs a configuration with a CognitoUserPool section,
// refuses empty credentials, and for any other user issues an unsigned ID token naming the user
// and the pool, so a stand-in server can tell who signed in. Callbacks run on the caller's thread.
package com.amazonaws.mobile.client;

import android.content.Context;
import android.util.Base64;

import com.amazonaws.mobile.client.results.SignInResult;
import com.amazonaws.mobile.client.results.SignInState;
import com.amazonaws.mobile.client.results.Token;
import com.amazonaws.mobile.client.results.Tokens;
import com.amazonaws.mobile.config.AWSConfiguration;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AWSMobileClient {

    private static AWSMobileClient instance;

    private String poolId;
    private Tokens tokens;

    private AWSMobileClient() {
    }

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public synchronized void initialize(Context context, AWSConfiguration configuration, Callback<UserStateDetails> callback) {
        JSONObject pools = configuration.optJsonObject("CognitoUserPool");
        JSONObject pool = pools == null ? null : pools.optJSONObject("Default");
        if (pool == null || pool.optString("PoolId", "").isEmpty()) {
            callback.onError(new IllegalStateException("No CognitoUserPool in the configuration"));
            return;
        }
        poolId = pool.optString("PoolId");
        callback.onResult(new UserStateDetails(tokens != null ? UserState.SIGNED_IN : UserState.SIGNED_OUT));
    }

    public synchronized void signIn(String username, String password, Map<String, String> validationData, Callback<SignInResult> callback) {
        if (poolId == null) {
            callback.onError(new IllegalStateException("AWSMobileClient is not initialized"));
            return;
        }
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(new IllegalArgumentException("NotAuthorizedException: Incorrect username or password."));
            return;
        }
        try {
            JSONObject claims = new JSONObject()
                    .put("sub", username)
                    .put("cognito:username", username)
                    .put("iss", poolId)
                    .put("iat", System.currentTimeMillis() / 1000);
            String header = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}");
            tokens = new Tokens(new Token(header + "." + encode(claims.toString()) + "."));
        } catch (JSONException e) {
            callback.onError(e);
            return;
        }
        callback.onResult(new SignInResult(SignInState.DONE));
    }

    public synchronized void signOut() {
        tokens = null;
    }

    /**
     * The signed-in user's tokens.
     *
     * @throws Exception when nobody is signed in.
     */
    public synchronized Tokens getTokens() throws Exception {
        if (tokens == null) {
            throw new Exception("No user is signed in");
        }
        return tokens;
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
