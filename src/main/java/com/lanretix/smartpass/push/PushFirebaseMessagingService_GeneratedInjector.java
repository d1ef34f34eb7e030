/*
 * Hilt installs this entry point in the service component. The component implements it, which lets
 * Hilt_PushFirebaseMessagingService cast the component and call inject() on itself.
 */
package com.lanretix.smartpass.push;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ServiceComponent.class)
@OriginatingElement(
    topLevelClass = PushFirebaseMessagingService.class
)
@GeneratedEntryPoint
public interface PushFirebaseMessagingService_GeneratedInjector {
  void inject(PushFirebaseMessagingService service);
}
