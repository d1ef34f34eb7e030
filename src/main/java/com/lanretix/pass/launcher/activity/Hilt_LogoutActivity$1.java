/*
 * One-shot injector for a Hilt_LogoutActivity. It sets the activity's injected flag before calling
 * inject, so a second context callback finds the flag set and returns, even one that arrives
 * during injection.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_LogoutActivity$1 implements OnContextAvailableListener {

  public final Hilt_LogoutActivity activity;

  public Hilt_LogoutActivity$1(Hilt_LogoutActivity activity) {
    this.activity = activity;
  }

  // Injects the activity once, when its context becomes available.
  @Override
  public final void onContextAvailable(Context context) {
    if (!activity.injected) {
      activity.injected = true;
      ((LogoutActivity_GeneratedInjector) activity.generatedComponent()).inject((LogoutActivity) activity);
    }
  }
}
