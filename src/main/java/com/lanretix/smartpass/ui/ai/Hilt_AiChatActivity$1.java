/*
 * Context-available listener that injects its activity at most once, by casting the activity's
 * generated component to AiChatActivity_GeneratedInjector and calling injectAiChatActivity.
 */
package com.lanretix.smartpass.ui.ai;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_AiChatActivity$1 implements OnContextAvailableListener {
  public final Hilt_AiChatActivity activity;

  public Hilt_AiChatActivity$1(Hilt_AiChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_AiChatActivity activity = this.activity;
    if (!activity.injected) {
      // Set before injecting, so any later context event sees true and skips injection.
      activity.injected = true;
      // The cast throws ClassCastException unless the instance is an AiChatActivity.
      ((AiChatActivity_GeneratedInjector) activity.generatedComponent()).injectAiChatActivity((AiChatActivity) activity);
    }
  }
}
