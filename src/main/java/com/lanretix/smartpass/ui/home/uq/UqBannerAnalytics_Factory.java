/*
 * Offers Dagger a Factory for UqBannerAnalytics, with no fields or providers supplying its
 * construction.
 */
package com.lanretix.smartpass.ui.home.uq;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UqBannerAnalytics_Factory implements Factory<UqBannerAnalytics> {
    @Override
    public UqBannerAnalytics get() {
        // Throwing null raises a NullPointerException, so get never yields a UqBannerAnalytics.
        throw null;
    }
}
