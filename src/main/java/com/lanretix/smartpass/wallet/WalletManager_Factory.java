/*
 * Dagger factory for WalletManager, reached through the Provider get method. It holds no provider
 * fields.
 */
package com.lanretix.smartpass.wallet;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WalletManager_Factory implements Factory<WalletManager> {
    @Override // javax.inject.Provider
    public WalletManager get() {
        throw null;
    }
}
