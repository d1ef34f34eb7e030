/*
 * Sends an authorized GET for the user's full content list through ConnectionBase, which delivers
 * the result to the given listener.
 */
package jp.dalrezo.sdk.cms;

import jp.dalrezo.sdk.Env;
import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.util.ConnectionBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiGetMovieList {

    private ConnectionListener listener;
    private String cognitoToken;
    private String username;

    public ApiGetMovieList(String cognitoToken, String username, ConnectionListener listener) {
        this.cognitoToken = cognitoToken;
        this.listener = listener;
        this.username = username;
    }

    public void fetch() {
        String url = Env.url("https://cms.example/") + "v1/users/contents/all";
        String query;
        try {
            // The username is URL-encoded as UTF-8, so "a b" becomes "a+b"; the unencoded fallback
            // runs only if the charset lookup throws.
            query = "?username=" + URLEncoder.encode(this.username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            query = "?username=" + this.username;
        }
        url += query;
        ConnectionBase con = new ConnectionBase();
        con.setListener(this.listener);
        con.setPath(url);
        // The token is sent as the raw Authorization header value, and the debug line below logs
        // only whether it is present.
        con.addHeader("Authorization", this.cognitoToken);
        Logger.debug("ApiGetMovieList cognitoToken:" + (this.cognitoToken != null ? "***" : "null"));
        con.get();
    }
}
