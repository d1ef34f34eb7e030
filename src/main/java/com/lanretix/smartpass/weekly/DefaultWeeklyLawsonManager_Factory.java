/*
 * Dagger factory for DefaultWeeklyLawsonManager, reached through the Provider get method. It holds
 * no provider fields or static helpers.
 */
package com.lanretix.smartpass.weekly;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultWeeklyLawsonManager_Factory implements Factory<DefaultWeeklyLawsonManager> {
    @Override // javax.inject.Provider
    public DefaultWeeklyLawsonManager get() {
        throw null;
    }
}
