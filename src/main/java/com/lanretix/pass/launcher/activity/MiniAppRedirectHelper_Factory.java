/*
 * Dagger factory for MiniAppRedirectHelper, carrying empty scope and qualifier metadata; Dagger
 * calls get() whenever it needs an instance.
 */
package com.lanretix.pass.launcher.activity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MiniAppRedirectHelper_Factory implements Factory<MiniAppRedirectHelper> {
  @Override
  public MiniAppRedirectHelper get() {
    throw null;
  }
}
