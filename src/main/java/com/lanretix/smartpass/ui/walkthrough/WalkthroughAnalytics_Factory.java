/*
 * Dagger factory for WalkthroughAnalytics, reached through the Provider get method. It holds no
 * provider fields.
 */
package com.lanretix.smartpass.ui.walkthrough;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WalkthroughAnalytics_Factory implements Factory<WalkthroughAnalytics> {
    @Override // javax.inject.Provider
    public WalkthroughAnalytics get() {
        throw null;
    }
}
