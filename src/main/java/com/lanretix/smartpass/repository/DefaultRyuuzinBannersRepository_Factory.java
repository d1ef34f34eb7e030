/*
 * A raw-typed Dagger Factory with no providers whose get() returns no object; throwing null makes
 * Java raise a NullPointerException on every call.
 */
package com.lanretix.smartpass.repository;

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
public final class DefaultRyuuzinBannersRepository_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
