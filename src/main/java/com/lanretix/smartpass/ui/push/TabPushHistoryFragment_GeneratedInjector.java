package com.lanretix.smartpass.ui.push;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn
@OriginatingElement
public interface TabPushHistoryFragment_GeneratedInjector {
   /**
    * Called from Hilt_TabPushHistoryFragment.inject, once per instance, after the context wrapper
    * exists.
    */
   void inject(TabPushHistoryFragment fragment);
}
