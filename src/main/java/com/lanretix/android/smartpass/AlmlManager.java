package com.lanretix.android.smartpass;

import android.content.Context;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.market.util.OpenLibUtil;
import com.lanretix.pass.launcher.common.AstWrapper;

/**
 * The app's au one token requests for the market library (AstManager): the token of the au ID
 * login (AstWrapper.getToken). A silent request answers only for a logged-in user; a regular one
 * goes to the au ID login, which signs the user in first where it can. Errors carry the au ID
 * login's result codes (auIdLogin.ASTResult).
 */
public class AlmlManager {

    public interface TokenCallback {
        void onError(int errorCode);

        void onSuccess(String token);
    }

    public void requestToken(boolean regular, final TokenCallback callback) {
        Context context = OpenLibUtil.getApplicationContext();
        if (context == null) {
            callback.onError(auIdLogin.ASTResult.ILLEGAL_STATE);
            return;
        }
        AstWrapper wrapper = AstWrapper.getInstance(context);
        if (!regular && !wrapper.isLogin()) {
            callback.onError(auIdLogin.ASTResult.NOT_LOGGED_IN);
            return;
        }
        auIdLogin.ASTResult result = wrapper.getToken(null, false, new auIdLogin.IASTTokenCallback() {
            @Override
            public void onSuccess(String accessToken, String accessTokenSecret) {
                callback.onSuccess(accessToken);
            }

            @Override
            public void onError(auIdLogin.ASTResult error) {
                callback.onError(error != null ? error.getCode() : auIdLogin.ASTResult.UNKNOWN_ERROR);
            }
        });
        // A request refused at once answers here; the token callback is not called then.
        if (result.getCode() != auIdLogin.ASTResult.SUCCESS) {
            callback.onError(result.getCode());
        }
    }
}
