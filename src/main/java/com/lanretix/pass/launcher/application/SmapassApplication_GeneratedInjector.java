/*
 * Hilt entry point in SingletonComponent; Hilt_SmapassApplication.onCreate casts the built
 * singleton component to this interface and calls inject on the application.
 */
package com.lanretix.pass.launcher.application;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SmapassApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface SmapassApplication_GeneratedInjector {
  void inject(SmapassApplication smapassApplication);
}
