/*
 * Dagger factory for InitializeXml whose get() ends in throw null, which Java turns into a
 * NullPointerException, so no InitializeXml is ever returned.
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
public final class InitializeXml_Factory implements Factory<InitializeXml> {
  @Override
  public InitializeXml get() {
    throw null;
  }
}
