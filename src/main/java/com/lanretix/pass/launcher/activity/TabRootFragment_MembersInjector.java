/*
 * Dagger members injector for TabRootFragment with an empty injectMembers body, so a call sets no
 * fields and the injector holds no providers.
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
public final class TabRootFragment_MembersInjector implements MembersInjector<TabRootFragment> {
  @Override
  public void injectMembers(TabRootFragment instance) {
  }
}
