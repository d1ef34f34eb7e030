/*
 * Holds one Koin module, built at class initialisation from AppModuleDefinition.INSTANCE.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.dsl.ModuleDSLKt;

public abstract class CoreKoinModules {
    public static final org.koin.core.module.Module coreModule = ModuleDSLKt.module(false, AppModuleDefinition.INSTANCE);
}
