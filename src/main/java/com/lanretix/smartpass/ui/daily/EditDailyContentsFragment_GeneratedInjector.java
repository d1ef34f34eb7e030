package com.lanretix.smartpass.ui.daily;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = EditDailyContentsFragment.class
)
public interface EditDailyContentsFragment_GeneratedInjector {
   /**
    * Called from Hilt_EditDailyContentsFragment.inject, once per instance, after the context wrapper
    * exists.
    */
   void inject(EditDailyContentsFragment fragment);
}
