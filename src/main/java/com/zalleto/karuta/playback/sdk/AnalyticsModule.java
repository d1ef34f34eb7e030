/*
 * Exposes one shared Koin module built from RepositoryModuleDefinition when the class initializes.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.dsl.ModuleDSLKt;

public abstract class AnalyticsModule {
    public static final org.koin.core.module.Module module;

    static {
        module = ModuleDSLKt.module(false, RepositoryModuleDefinition.INSTANCE);
    }
}
