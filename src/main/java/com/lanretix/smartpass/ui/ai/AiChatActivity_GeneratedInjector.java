package com.lanretix.smartpass.ui.ai;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component must implement this, or the cast made when the context becomes available
 * fails.
 */
@OriginatingElement
@InstallIn
@GeneratedEntryPoint
public interface AiChatActivity_GeneratedInjector {
}
