package com.lanretix.smartpass.push.opo;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Dagger module installed through Hilt; it declares no bindings of its own.
 */
@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = OpoReportWorker.class
)
public interface OpoReportWorker_HiltModule {
}
