/*
 * Listener that Hilt_HelpActivity's constructor registers. It injects the activity through the
 * activity's generated component, cast to HelpActivity_GeneratedInjector.
 */
package com.lanretix.smartpass.ui.help;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_HelpActivity$1 implements OnContextAvailableListener {
  public Hilt_HelpActivity$1(Hilt_HelpActivity activity) {
    this.activity = activity;
  }

  public final Hilt_HelpActivity activity;

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_HelpActivity activity = this.activity;
    // Setting the flag before injecting means injection runs at most once, even if the context
    // becomes available again.
    if (!activity.isInjected) {
      activity.isInjected = true;
      ((HelpActivity_GeneratedInjector) activity.generatedComponent()).inject((HelpActivity) activity);
    }
  }
}
