/*
 * Holds one Koin module, built at class initialisation from ServiceModuleDefinition.INSTANCE.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.dsl.ModuleDSLKt;

public abstract class StorageKoinModules {
    public static final org.koin.core.module.Module storageModule = ModuleDSLKt.module(false, ServiceModuleDefinition.INSTANCE);
}
