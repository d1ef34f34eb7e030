/*
 * A raw-typed Dagger Factory whose get(), declared to return Object, yields no instance: because
 * null is thrown, Java raises a NullPointerException on every call.
 */
package com.lanretix.pass.launcher.adapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WhiteListAdapter_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
