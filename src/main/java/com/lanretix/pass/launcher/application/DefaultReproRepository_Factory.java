/*
 * Dagger factory for DefaultReproRepository whose get() ends in throw null, which Java turns into
 * a NullPointerException, so every call fails before returning a repository.
 */
package com.lanretix.pass.launcher.application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultReproRepository_Factory implements Factory<DefaultReproRepository> {
  @Override
  public DefaultReproRepository get() {
    throw null;
  }
}
