/*
 * Listener held by Hilt_AuPayDialogActivity that injects the activity on the first context
 * callback. It sets the shared injected flag, casts generatedComponent to the entry point and
 * calls injectAuPayDialogActivity, and later callbacks skip all of this.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_AuPayDialogActivity$1 implements OnContextAvailableListener {

  public final Hilt_AuPayDialogActivity activity;

  public Hilt_AuPayDialogActivity$1(Hilt_AuPayDialogActivity activity) {
    this.activity = activity;
  }

  // Injects the activity once, when its context becomes available.
  @Override
  public final void onContextAvailable(Context context) {
    if (!activity.injected) {
      activity.injected = true;
      ((AuPayDialogActivity_GeneratedInjector) activity.generatedComponent()).injectAuPayDialogActivity((AuPayDialogActivity) activity);
    }
  }
}
