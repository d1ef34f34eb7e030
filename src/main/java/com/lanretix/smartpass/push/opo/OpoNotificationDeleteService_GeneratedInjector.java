/*
 * Empty entry point that Hilt installs in the service component. Because the component implements
 * it, the cast in Hilt_OpoNotificationDeleteService.onCreate() succeeds.
 */
package com.lanretix.smartpass.push.opo;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ServiceComponent.class)
@OriginatingElement(
    topLevelClass = OpoNotificationDeleteService.class
)
@GeneratedEntryPoint
public interface OpoNotificationDeleteService_GeneratedInjector {
}
