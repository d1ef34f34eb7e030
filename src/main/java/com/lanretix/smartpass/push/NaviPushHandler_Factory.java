/*
 * Dagger Factory for NaviPushHandler that implements the raw Factory type, so get() returns
 * Object; its metadata annotations are empty.
 */
package com.lanretix.smartpass.push;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class NaviPushHandler_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
