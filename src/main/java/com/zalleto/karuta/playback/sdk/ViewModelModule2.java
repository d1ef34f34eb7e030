/*
 * Exposes one shared Koin module built from DataKoinModule when the class initializes.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.dsl.ModuleDSLKt;

public abstract class ViewModelModule2 {
    public static final org.koin.core.module.Module module;

    static {
        module = ModuleDSLKt.module(false, DataKoinModule.INSTANCE);
    }
}
