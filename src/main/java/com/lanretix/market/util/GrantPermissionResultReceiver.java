/*
 * Relays a boolean permission result from a broadcast to the callback set through setCallback.
 * Broadcasts that arrive before a callback is set, or with a null intent, are dropped.
 */
package com.lanretix.market.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GrantPermissionResultReceiver extends BroadcastReceiver {
    public static final String FILTER =
            "GRANT_PERMISSION_FILTER";

    public static final String RESULT_KEY =
            "GRANT_PERMISSION_RESULT_KEY";
    private GrantCallback mCallback = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback == null) return;
        if (intent == null) return;

        // A missing extra reads as false, meaning not granted.
        boolean result = intent.getBooleanExtra(RESULT_KEY, false);
        mCallback.onResult(result);
    }

    public void setCallback(GrantCallback callback) {
        mCallback = callback;
    }

    public interface GrantCallback {
        void onResult(boolean result);
    }
}
