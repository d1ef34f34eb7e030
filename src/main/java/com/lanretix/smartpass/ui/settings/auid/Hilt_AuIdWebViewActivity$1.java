/*
 * Context-available listener that injects the web view activity through its generated entry point
 * the first time a context arrives.
 */
package com.lanretix.smartpass.ui.settings.auid;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_AuIdWebViewActivity$1 implements OnContextAvailableListener {
  public Hilt_AuIdWebViewActivity$1(Hilt_AuIdWebViewActivity activity) {
    this.activity = activity;
  }

  public final Hilt_AuIdWebViewActivity activity;

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_AuIdWebViewActivity activity = this.activity;
    // The flag is set before inject, so neither a later callback nor one after a thrown injection
    // runs inject again.
    if (!activity.injected) {
      activity.injected = true;
      ((AuIdWebViewActivity_GeneratedInjector) activity.generatedComponent())
          .inject((AuIdWebViewActivity) activity);
    }
  }
}
