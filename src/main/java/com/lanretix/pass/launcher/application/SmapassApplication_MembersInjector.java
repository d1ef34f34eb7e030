/*
 * Member injector for the application class, called when the singleton component injects it.
 */
package com.lanretix.pass.launcher.application;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SmapassApplication_MembersInjector implements MembersInjector<SmapassApplication> {
  // The application class declares nothing to inject, so the instance is left unchanged.
  @Override
  public void injectMembers(SmapassApplication instance) {
  }
}
