/*
 * Holds one Koin module built at class load from PlaybackSdkModule, with createdAtStart false.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public abstract class DataModuleHolder {
    public static final Module module = ModuleDSLKt.module(false, PlaybackSdkModule.INSTANCE);
}
