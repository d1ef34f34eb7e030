/*
 * Dagger-generated raw Factory for the default repair support survey entry text repository, with
 * empty qualifier and scope metadata.
 */
package com.lanretix.smartpass.abtesting.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DefaultRepairSupportSurveyEntryTextRepository_Factory implements Factory {
    @Override // javax.inject.Provider
    public final Object get() {
        throw null;
    }
}
