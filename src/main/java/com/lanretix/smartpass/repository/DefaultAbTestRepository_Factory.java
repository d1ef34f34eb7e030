/*
 * Dagger-generated Factory, annotated with scope and qualifier metadata, whose get method is the
 * single point where the component requests its object.
 */
package com.lanretix.smartpass.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultAbTestRepository_Factory implements Factory {
    @Override
    public final Object get() {
        throw null;
    }
}
