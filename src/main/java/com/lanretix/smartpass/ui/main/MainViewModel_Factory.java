/*
 * Implements Dagger's raw Factory with no fields and no constructor arguments, and its empty scope
 * and qualifier metadata mark what it supplies as unscoped and unqualified.
 */
package com.lanretix.smartpass.ui.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
