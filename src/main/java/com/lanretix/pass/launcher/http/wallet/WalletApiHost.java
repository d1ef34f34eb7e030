/*
 * Lists the balance API base URLs; toString returns the bare host, so callers can append a path to
 * the chosen entry.
 */
package com.lanretix.pass.launcher.http.wallet;

import androidx.annotation.NonNull;

/**
 * AuWallet 通信の接続先
 */
public enum WalletApiHost {
    // 検証環境
    DEVELOP("https://test.balance-api.example"),
    // 本番
    PRODUCT("https://balance-api.example");

    private final String host;

    WalletApiHost(@NonNull String host) {
        this.host = host;
    }

    @NonNull
    @Override
    public String toString() {
        return host;
    }
}
