/*
 * A raw-typed Dagger Factory whose get() produces nothing: throwing null makes Java raise a
 * NullPointerException each time it is called.
 */
package com.lanretix.smartpass.location;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationNameManager_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
