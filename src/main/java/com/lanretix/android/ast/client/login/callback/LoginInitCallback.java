/*
 * Delivers an init result to an InitCallback. SUCCESS becomes onResult with the result info, and
 * ERROR becomes onError with the core result alone. Unlike the token callback, the caller's async
 * flag, not the current looper, decides the thread.
 */
package com.lanretix.android.ast.client.login.callback;

import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.client.login.LoginManager;

/**
 * Hands the result of LoginManager.init to its InitCallback, posted to the main thread when the
 * result arrived asynchronously.
 */
public class LoginInitCallback {

    public enum CallbackResult {
        SUCCESS,
        ERROR
    }

    private final LoginManager.InitCallback mCallback;

    public LoginInitCallback(LoginManager.InitCallback callback) {
        mCallback = callback;
    }

    public void doCallback(final CallbackResult callbackResult, final aSTCoreResult result,
                           final LoginManager.InitResultInfo info, boolean async) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (callbackResult == CallbackResult.SUCCESS) {
                    mCallback.onResult(result, info);
                } else {
                    mCallback.onError(result);
                }
            }
        };
        // With async true the delivery is queued on the main looper even when the caller is
        // already on it. With async false it runs on the calling thread.
        if (async) {
            new Handler(Looper.getMainLooper()).post(delivery);
        } else {
            delivery.run();
        }
    }
}
