/*
 * Dagger factory whose get method a generated component calls when it needs a log sender instance.
 */
package com.lanretix.smartpass.log;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LogSender_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
