/*
 * Dagger Factory for one binding in this package; its empty ScopeMetadata and QualifierMetadata
 * annotations mark that binding as unscoped and unqualified.
 */
package com.lanretix.smartpass.ui.home.pppd;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PontaPassPremiumDealAnalytics_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
