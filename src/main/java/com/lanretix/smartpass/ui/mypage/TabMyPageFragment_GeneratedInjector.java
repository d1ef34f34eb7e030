/*
 * Entry point through which the fragment component injects the my-page tab fragment's fields;
 * Hilt_TabMyPageFragment.inject casts the component to this type and calls inject.
 */
package com.lanretix.smartpass.ui.mypage;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = TabMyPageFragment.class
)
public interface TabMyPageFragment_GeneratedInjector {
  void inject(TabMyPageFragment tabMyPageFragment);
}
