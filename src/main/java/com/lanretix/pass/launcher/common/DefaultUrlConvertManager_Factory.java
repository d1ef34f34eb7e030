/*
 * Dagger-generated raw Factory with empty qualifier and scope metadata, whose single provider
 * method is declared to return a plain Object.
 */
package com.lanretix.pass.launcher.common;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DefaultUrlConvertManager_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
