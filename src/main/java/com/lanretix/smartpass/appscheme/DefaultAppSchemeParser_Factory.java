/*
 * Unscoped Dagger factory for DefaultAppSchemeParser: get calls the no-argument constructor, so
 * every request gets a fresh parser and no state is shared between them.
 */
package com.lanretix.smartpass.appscheme;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultAppSchemeParser_Factory implements Factory<DefaultAppSchemeParser> {
  @Override
  public final DefaultAppSchemeParser get() {
    return new DefaultAppSchemeParser();
  }

  /**
   * Lazy holder: the JVM creates the single factory only when this nested class is first
   * initialized.
   */
  public static final class InstanceHolder {
    private static final DefaultAppSchemeParser_Factory INSTANCE = new DefaultAppSchemeParser_Factory();
  }
}
