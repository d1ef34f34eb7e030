/*
 * Offers Dagger a Factory for GlobalNavigationAddBadgeAbTestManager; the class keeps no fields,
 * providers or dependencies of its own.
 */
package com.lanretix.smartpass.abtesting;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GlobalNavigationAddBadgeAbTestManager_Factory implements Factory<GlobalNavigationAddBadgeAbTestManager> {
    @Override
    public GlobalNavigationAddBadgeAbTestManager get() {
        // Throwing null raises a NullPointerException, so each get call fails before any instance
        // exists.
        throw null;
    }
}
