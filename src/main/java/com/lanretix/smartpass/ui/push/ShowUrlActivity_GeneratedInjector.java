package com.lanretix.smartpass.ui.push;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn
@OriginatingElement
public interface ShowUrlActivity_GeneratedInjector {
   /**
    * Called at most once per activity, guarded by the listener's injected flag.
    */
   void inject(ShowUrlActivity activity);
}
