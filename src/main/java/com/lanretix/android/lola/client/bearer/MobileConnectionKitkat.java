/*
 * MobileConnection subclass whose getNetwork returns null instead of a network.
 */
package com.lanretix.android.lola.client.bearer;

import android.net.Network;

class MobileConnectionKitkat extends MobileConnection {
    @Override
    public final void disconnect() {
        throw null;
    }

    @Override
    public final Network getNetwork() {
        return null;
    }
}
