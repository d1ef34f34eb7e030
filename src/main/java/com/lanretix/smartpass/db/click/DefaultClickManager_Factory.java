/*
 * Dagger factory for the DefaultClickManager binding; its scope and qualifier metadata are both
 * left empty.
 */
package com.lanretix.smartpass.db.click;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultClickManager_Factory implements Factory<DefaultClickManager> {
  @Override
  public final DefaultClickManager get() {
    throw null;
  }
}
