/*
 * A raw Dagger Factory with no fields and no inputs, whose empty scope and qualifier annotations
 * mark the binding as having neither a scope nor a qualifier.
 */
package com.lanretix.smartpass.ui.maintenance;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MaintenanceViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
