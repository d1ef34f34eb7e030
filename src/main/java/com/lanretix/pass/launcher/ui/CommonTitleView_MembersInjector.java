/*
 * Dagger members injector for CommonTitleView. Its injectMembers body is empty, so injecting
 * through it leaves the view unchanged.
 */
package com.lanretix.pass.launcher.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class CommonTitleView_MembersInjector implements MembersInjector<CommonTitleView> {
  @Override
  public void injectMembers(CommonTitleView instance) {
  }
}
