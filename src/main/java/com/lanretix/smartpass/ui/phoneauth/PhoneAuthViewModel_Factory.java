/*
 * Dagger factory type for the phone auth view model, tagged with Dagger's scope and qualifier
 * metadata annotations.
 */
package com.lanretix.smartpass.ui.phoneauth;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PhoneAuthViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
