/*
 * Holds one Koin module built at class load from DatabaseModule, with createdAtStart false.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public abstract class NetworkModuleHolder {
    public static final Module module = ModuleDSLKt.module(false, DatabaseModule.INSTANCE);
}
