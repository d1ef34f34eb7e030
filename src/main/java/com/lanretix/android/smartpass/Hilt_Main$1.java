/*
 * Listener that Hilt_Main registers in its constructor. The first context callback sets the
 * activity's injected flag and then injects through the Main_GeneratedInjector entry point, so
 * later callbacks do nothing.
 */
package com.lanretix.android.smartpass;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_Main$1 implements OnContextAvailableListener {

  public final Hilt_Main activity;

  public Hilt_Main$1(Hilt_Main activity) {
    this.activity = activity;
  }

  // Injects the activity once, when its context becomes available.
  @Override
  public final void onContextAvailable(Context context) {
    if (!activity.injected) {
      activity.injected = true;
      ((Main_GeneratedInjector) activity.generatedComponent()).injectMain((Main) activity);
    }
  }
}
