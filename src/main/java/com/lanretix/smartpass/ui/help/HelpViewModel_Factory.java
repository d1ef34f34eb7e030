/*
 * Dagger Factory for the HelpViewModel binding. Its empty scope and qualifier metadata mean the
 * binding is neither scoped nor qualified.
 */
package com.lanretix.smartpass.ui.help;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HelpViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
