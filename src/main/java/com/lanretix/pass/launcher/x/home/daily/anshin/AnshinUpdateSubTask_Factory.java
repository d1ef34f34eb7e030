/*
 * Raw Dagger Factory whose get produces no instance; every call ends in a NullPointerException,
 * because throwing null raises one.
 */
package com.lanretix.pass.launcher.x.home.daily.anshin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AnshinUpdateSubTask_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
