/*
 * Holds four Koin modules, each built once when the class initialises by passing a definition
 * object's shared INSTANCE to ModuleDSLKt.module with false as the first flag.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.dsl.ModuleDSLKt;

public abstract class AppKoinModules {
    public static final org.koin.core.module.Module cacheModule = ModuleDSLKt.module(false, CacheModuleDefinition.INSTANCE);
    public static final org.koin.core.module.Module sessionModule = ModuleDSLKt.module(false, DrmKoinModule.INSTANCE);
    public static final org.koin.core.module.Module playerModule = ModuleDSLKt.module(false, ServiceModuleLambda.INSTANCE);
    public static final org.koin.core.module.Module uiModule = ModuleDSLKt.module(false, SingletonModule.INSTANCE);
}
