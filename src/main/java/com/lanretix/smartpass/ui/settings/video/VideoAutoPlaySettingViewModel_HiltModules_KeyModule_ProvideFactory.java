/*
 * Factory for the view model's key-set entry: get returns Boolean.TRUE on each call, matching the
 * key module's provided value.
 */
package com.lanretix.smartpass.ui.settings.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class VideoAutoPlaySettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      // Runs once, when the holder class is loaded, and builds an instance.
      new VideoAutoPlaySettingViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
