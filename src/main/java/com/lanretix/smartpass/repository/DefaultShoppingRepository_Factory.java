/*
 * Offers Dagger a Factory for DefaultShoppingRepository, holding no fields or providers to build
 * it from.
 */
package com.lanretix.smartpass.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultShoppingRepository_Factory implements Factory<DefaultShoppingRepository> {
    @Override
    public DefaultShoppingRepository get() {
        // Throwing null raises a NullPointerException, so every call to get ends in that
        // exception.
        throw null;
    }
}
