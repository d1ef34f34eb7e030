/*
 * Hilt entry point installed in FragmentComponent that injects TabVideoDetailFragment's members;
 * Hilt_TabVideoDetailFragment calls inject once on attach.
 */
package com.lanretix.smartpass.ui.video;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = TabVideoDetailFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface TabVideoDetailFragment_GeneratedInjector {
    void inject(TabVideoDetailFragment tabVideoDetailFragment);
}
