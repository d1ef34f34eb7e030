package com.lanretix.smartpass.auth.nazs;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Installed in SingletonComponent, so its bindings live for the whole application; linked to
 * NazsWorker.
 */
@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = NazsWorker.class
)
public interface NazsWorker_HiltModule {
}
