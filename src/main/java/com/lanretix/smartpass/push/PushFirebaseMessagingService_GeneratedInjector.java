package com.lanretix.smartpass.push;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that the component implements, which makes the cast in onCreate valid.
 */
@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface PushFirebaseMessagingService_GeneratedInjector {
  void inject(PushFirebaseMessagingService service);
}
