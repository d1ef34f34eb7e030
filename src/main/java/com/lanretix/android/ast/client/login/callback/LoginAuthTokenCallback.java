/*
 * Wraps an AuthTokenCallback. Each doCallback overload maps to one of its methods: a core result
 * with a token becomes onResult, a LoginResult becomes onError, and a secondary action becomes
 * onNeedsSecondaryAction. Every delivery goes through post. A null callback drops all calls there.
 * On the main thread the call runs inline; from any other thread it is queued on the main looper.
 */
package com.lanretix.android.ast.client.login.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.login.LoginResult;

/** Delivers a token request's outcome to its AuthTokenCallback on the main thread. */
public class LoginAuthTokenCallback {

    private final LoginManager.AuthTokenCallback mCallback;

    public LoginAuthTokenCallback(LoginManager.AuthTokenCallback callback) {
        mCallback = callback;
    }

    public void doCallback(final aSTCoreResult result, final String token, final String secret, final boolean isCP) {
        post(new Runnable() {
            @Override
            public void run() {
                mCallback.onResult(result, token, secret, isCP);
            }
        });
    }

    public void doCallback(final LoginResult result, final Bundle info) {
        post(new Runnable() {
            @Override
            public void run() {
                mCallback.onError(result, info);
            }
        });
    }

    public void doCallback(final String secondaryAction, final Bundle info) {
        post(new Runnable() {
            @Override
            public void run() {
                mCallback.onNeedsSecondaryAction(secondaryAction, info);
            }
        });
    }

    private void post(Runnable delivery) {
        // With no callback, every outcome is silently dropped.
        if (mCallback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the callback runs before doCallback returns.
            delivery.run();
        } else {
            // From a worker thread the callback runs later, on the main thread, after doCallback
            // has returned.
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }
}
