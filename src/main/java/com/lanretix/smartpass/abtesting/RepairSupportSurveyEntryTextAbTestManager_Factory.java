/*
 * Dagger-generated raw Factory for the repair support survey entry text A/B test manager, with
 * empty qualifier and scope metadata.
 */
package com.lanretix.smartpass.abtesting;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class RepairSupportSurveyEntryTextAbTestManager_Factory implements Factory {
    @Override // javax.inject.Provider
    public final Object get() {
        throw null;
    }
}
