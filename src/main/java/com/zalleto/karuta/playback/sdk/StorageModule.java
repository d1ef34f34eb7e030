/*
 * Exposes one Koin module built from ModuleRegistrationDefinition when the class initializes.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.dsl.ModuleDSLKt;

public abstract class StorageModule {
    public static final org.koin.core.module.Module module = ModuleDSLKt.module(false, ModuleRegistrationDefinition.INSTANCE);
}
