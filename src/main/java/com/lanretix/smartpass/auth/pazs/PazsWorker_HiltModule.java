package com.lanretix.smartpass.auth.pazs;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Installed in SingletonComponent, so its bindings live for the whole application; linked to
 * PazsWorker.
 */
@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = PazsWorker.class
)
public interface PazsWorker_HiltModule {
}
