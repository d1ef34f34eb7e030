/*
 * Factory the Dagger component uses for DefaultClickRepository; the binding carries no scope and
 * no qualifier.
 */
package com.lanretix.smartpass.db.click;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultClickRepository_Factory implements Factory<DefaultClickRepository> {
  @Override
  public final DefaultClickRepository get() {
    throw null;
  }
}
