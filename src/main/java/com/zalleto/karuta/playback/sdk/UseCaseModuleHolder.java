/*
 * Holds one Koin module built at class load from KoinModuleDefinition, with createdAtStart false.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public abstract class UseCaseModuleHolder {
    public static final Module module = ModuleDSLKt.module(false, KoinModuleDefinition.INSTANCE);
}
