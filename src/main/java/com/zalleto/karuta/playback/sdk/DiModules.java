/*
 * Holds the Koin module built from the player module definition.
 */
package com.zalleto.karuta.playback.sdk;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public abstract class DiModules {
    public static final Module module = ModuleDSLKt.module(false, PlayerModuleDefinition.INSTANCE);
}
