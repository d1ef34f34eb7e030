/*
 * Dagger Factory for one binding in the weekly package; its empty ScopeMetadata and
 * QualifierMetadata annotations mark it unscoped and unqualified.
 */
package com.lanretix.smartpass.ui.home.weekly;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WeeklyAnalytics_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
