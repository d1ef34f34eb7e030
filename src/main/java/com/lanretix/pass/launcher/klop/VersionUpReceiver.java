/*
 * Reacts to a package-replaced broadcast for com.lanretix.android.klop by fetching a KLoP token
 * without an activity and then asking KLoPLib to add a permission with that token. Control runs
 * from onReceive to requestToken, then from the token callback's onSuccess into enableKlop. The
 * enabled flag kept by KlopUtil is set to true right after addPermission is called. The permission
 * listener sets it back to false when the result is non-zero.
 */
package com.lanretix.pass.launcher.klop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.klop.KLoPLib;
import com.lanretix.pass.launcher.application.SmapassApplication;
import com.lanretix.pass.launcher.common.AstWrapper;
import com.lanretix.pass.launcher.common.LogUtil;

/**
 * kLoPバージョンアップされたら、KLoP機能使用権を取得・リクエストするレシーバ
 *
 */
public class VersionUpReceiver extends BroadcastReceiver {

    /**
     * Acts only when the replaced package is com.lanretix.android.klop. Every other package
     * replacement is ignored.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtil.debug("VersionUpReceiver", "onReceive:intent=" + intent);

        // getDataString is checked for null first, so a broadcast without a data URI is skipped
        // instead of failing on equals.
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) && intent.getDataString() != null
                && intent.getDataString().equals("package:com.lanretix.android.klop")) {
            requestToken(context);
        }
    }

    private void requestToken(Context context) {
        final AstWrapper wrapper = AstWrapper.getInstance(context);

        // The returned result is only logged; the token itself arrives through onSuccess.
        final auIdLogin.ASTResult tokenResult = wrapper.getKlopTokenNoActivity(new auIdLogin.IASTTokenCallback() {
            @Override
            public void onSuccess(String accessToken, String accessTokenSecret) {
                LogUtil.debug("VersionUpReceiver", "getToken#onSuccess");
                // The application context is passed because enableKlop acts only when the context
                // is the SmapassApplication instance.
                enableKlop(context.getApplicationContext(), accessToken);
            }

            @Override
            public void onError(auIdLogin.ASTResult astResult) {
                AstWrapper.logResult("VersionUpReceiver", "getToken#onError", astResult);
            }
        });

        AstWrapper.logResult("VersionUpReceiver", "getToken", tokenResult);
    }

    private void enableKlop(final Context context, final String accessToken) {
        // Any other context makes this method do nothing.
        if (context instanceof SmapassApplication) {
            SmapassApplication app = (SmapassApplication) context;


            final KLoPLib klop = KlopUtil.getKlopLib(app);

            klop.addPermission(accessToken, new KLoPLib.addPermissionResultListener() {
                @Override
                public void onResult(int result) {
                    LogUtil.debug("VersionUpReceiver", "enableKlop#onResult:result=" + result);

                    // Zero counts as success; any other code turns off the flag that was set
                    // below.
                    if (result != 0) {
                        KlopUtil.setKlopEnabled(context, false);
                    }
                }
            });

            // Runs as soon as addPermission returns, without waiting for its listener; a non-zero
            // result reported later sets the flag back to false.
            KlopUtil.setKlopEnabled(context, true);
        }
    }
}
