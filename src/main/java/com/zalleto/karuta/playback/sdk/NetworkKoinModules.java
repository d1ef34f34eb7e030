/*
 * Holds one Koin module, built at class initialisation from PlayerSdkModule.INSTANCE.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.dsl.ModuleDSLKt;

public abstract class NetworkKoinModules {
    public static final org.koin.core.module.Module networkModule = ModuleDSLKt.module(false, PlayerSdkModule.INSTANCE);
}
