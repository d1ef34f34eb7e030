/*
 * Dagger-generated Factory carrying scope and qualifier metadata; the component calls its get
 * method to obtain the object this factory supplies.
 */
package com.lanretix.smartpass.abtesting;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PushPreDialogAbTestManager_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
