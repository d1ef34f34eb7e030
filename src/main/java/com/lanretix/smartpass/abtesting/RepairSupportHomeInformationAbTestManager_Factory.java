/*
 * Offers Dagger a Factory for RepairSupportHomeInformationAbTestManager, with no fields, providers
 * or injected dependencies behind it.
 */
package com.lanretix.smartpass.abtesting;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepairSupportHomeInformationAbTestManager_Factory implements Factory<RepairSupportHomeInformationAbTestManager> {
    @Override
    public RepairSupportHomeInformationAbTestManager get() {
        // Throwing null raises a NullPointerException, so get never returns an instance to its
        // caller.
        throw null;
    }
}
