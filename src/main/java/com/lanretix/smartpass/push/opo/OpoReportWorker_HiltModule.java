package com.lanretix.smartpass.push.opo;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Dagger module installed through Hilt; it declares no bindings of its own.
 */
@dagger.Module
@InstallIn
@OriginatingElement
public interface OpoReportWorker_HiltModule {
}
