/*
 * Dagger members injector for VideoPlayerActivity whose injectMembers does nothing, so calling it
 * leaves the activity unchanged and needs no providers.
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
public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  @Override
  public void injectMembers(VideoPlayerActivity instance) {
  }
}
