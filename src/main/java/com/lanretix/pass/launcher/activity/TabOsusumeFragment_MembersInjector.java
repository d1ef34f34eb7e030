/*
 * Dagger members injector for TabOsusumeFragment whose injectMembers does nothing, so a call
 * leaves the fragment as it was and needs no providers.
 */
package com.lanretix.pass.launcher.activity;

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
public final class TabOsusumeFragment_MembersInjector implements MembersInjector<TabOsusumeFragment> {
  @Override
  public void injectMembers(TabOsusumeFragment instance) {
  }
}
