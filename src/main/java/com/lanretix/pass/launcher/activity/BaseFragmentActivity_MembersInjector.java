package com.lanretix.pass.launcher.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * The activity has no injected members, so injectMembers does nothing.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseFragmentActivity_MembersInjector implements MembersInjector<BaseFragmentActivity> {
  @Override
  public void injectMembers(BaseFragmentActivity instance) {
  }
}
