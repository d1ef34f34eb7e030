/*
 * A foreground-change callback whose handler does nothing, so every change of foreground state is
 * ignored.
 */
package com.lanretix.android.lola.client.command;

import com.lanretix.android.lola.client.oidc.OidcManager;

class ForegroundCallbackStub implements OidcManager.OnForegroundCallback {

    @Override
    public final void onForegroundChanged(boolean isForeground) {
    }
}
