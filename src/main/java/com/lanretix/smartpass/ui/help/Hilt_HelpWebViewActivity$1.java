/*
 * Listener added in Hilt_HelpWebViewActivity's constructor. When the context becomes available, it
 * injects the activity through the component cast to HelpWebViewActivity_GeneratedInjector.
 */
package com.lanretix.smartpass.ui.help;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_HelpWebViewActivity$1 implements OnContextAvailableListener {
  public Hilt_HelpWebViewActivity$1(Hilt_HelpWebViewActivity activity) {
    this.activity = activity;
  }

  public final Hilt_HelpWebViewActivity activity;

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_HelpWebViewActivity activity = this.activity;
    // Checking and setting isInjected first keeps a later context callback from injecting the same
    // activity a second time.
    if (!activity.isInjected) {
      activity.isInjected = true;
      ((HelpWebViewActivity_GeneratedInjector) activity.generatedComponent()).inject((HelpWebViewActivity) activity);
    }
  }
}
