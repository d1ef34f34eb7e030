/*
 * Entry point installed in the fragment component; the fragment's Hilt base class casts its
 * component to this type and calls injectFragment once.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = TabCouponDetailFragment.class)
@GeneratedEntryPoint
public interface TabCouponDetailFragment_GeneratedInjector {
  void injectFragment(TabCouponDetailFragment fragment);
}
