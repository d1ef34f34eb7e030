/*
 * Dagger factory for WalletCache, reached through the Provider get method. It holds no provider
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
public final class WalletCache_Factory implements Factory<WalletCache> {
    @Override // javax.inject.Provider
    public WalletCache get() {
        throw null;
    }
}
