package com.lanretix.smartpass.ui.ai;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component must implement this, or the cast made when the context becomes available
 * fails; Hilt_AiChatActivity$1 calls injectAiChatActivity once.
 */
@OriginatingElement(
    topLevelClass = AiChatActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AiChatActivity_GeneratedInjector {
  void injectAiChatActivity(AiChatActivity aiChatActivity);
}
