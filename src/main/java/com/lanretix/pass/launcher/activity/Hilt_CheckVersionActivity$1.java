/*
 * Injection listener for Hilt_CheckVersionActivity. It reads and sets that activity's injected
 * flag, so only the first context callback casts the component to
 * CheckVersionActivity_GeneratedInjector and calls injectCheckVersionActivity on the activity.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_CheckVersionActivity$1 implements OnContextAvailableListener {

  public final Hilt_CheckVersionActivity activity;

  public Hilt_CheckVersionActivity$1(Hilt_CheckVersionActivity activity) {
    this.activity = activity;
  }

  // Injects the activity once, when its context becomes available.
  @Override
  public final void onContextAvailable(Context context) {
    if (!activity.injected) {
      activity.injected = true;
      ((CheckVersionActivity_GeneratedInjector) activity.generatedComponent()).injectCheckVersionActivity((CheckVersionActivity) activity);
    }
  }
}
